package com.google.android.gms.internal.measurement

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import app.analytics4.SelectEventHandler
import app.payloads.ContentActionEvent
import app.payloads.FeedViewEvent
import app.payloads.PayloadRegistry
import app.payloads.VideoUrlPayload
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionCalrolinEvent
import com.velvera.common.analytics.data.ContentActionType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import events.EventObservable
import events.EventRelay
import events.EventWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Shared helpers that callers reach under this (minified) name.
 * Not the measurement SDK: the app's own functions.
 */
object b9_2 {
    /** Publishes [event] to every subscriber of [relay]. */
    @JvmStatic
    fun <T> r(relay: EventRelay<T>, event: T) = relay.publish(event)

    /** Collects [flow] in [scope]. */
    @JvmStatic
    fun <T> o(flow: Flow<T>, scope: CoroutineScope): Job = flow.launchIn(scope)

    /**
     * Sends the content action [type] with [value] for the page, unit and item that [payload]
     * carries (and its subunit, if any); without page, unit or item there is nothing to report.
     */
    @JvmStatic
    fun a(client: CalrolinV3Client, type: ContentActionType, value: String?, payload: PayloadRegistry) {
        val context = payload.get(ContextData::class.java) ?: return
        val unit = payload.get(UnitData::class.java) ?: return
        val item = payload.get(ItemData::class.java) ?: return
        val subunit = payload.get(SubunitData::class.java)
        client.send(
            ContentActionCalrolinEvent(
                action_type = type,
                action_value = value.orEmpty(),
                item_type = item.itemType,
                item_name = item.itemName.orEmpty(),
                position_in_unit = item.positionInUnit ?: item.position,
                position_in_subunit = subunit?.subunitPosition,
                subunit_type = subunit?.subunitType.orEmpty(),
                subunit_name = subunit?.subunitName.orEmpty(),
                unit_name = unit.unitName,
                unit_type = unit.unitType,
                context_page_type = context.contextPageType,
                context_page_id = context.contextPageId,
            )
        )
    }

    /**
     * Sends each content action of the screen to [client]: a [ContentActionEvent]'s action names
     * the action type where it is one (else a select), and is its value.
     */
    @JvmStatic
    fun u(actions: EventObservable<*>, client: CalrolinV3Client): EventWrapper = actions.subscribe(EventWrapper { event ->
        val payload = event as? PayloadRegistry ?: return@EventWrapper Unit
        val action = (payload as? ContentActionEvent)?.action
        a(client, ContentActionType.entries.firstOrNull { it.name == action } ?: ContentActionType.select, action, payload)
    })

    /** Sends each shown item of the screen (a video or screen event with page, unit and item) to [client] as a show content action. */
    @JvmStatic
    fun t(events: EventObservable<*>, client: CalrolinV3Client): EventWrapper = events.subscribe(EventWrapper { event ->
        val payload = event as? PayloadRegistry ?: return@EventWrapper Unit
        a(client, ContentActionType.show, null, payload)
    })

    /**
     * Sends each app picked in the share chooser ([VideoUrlPayload] holds its name) to [client]
     * as a share content action of the payload's page, unit and item.
     */
    @JvmStatic
    fun w(shares: EventObservable<*>, client: CalrolinV3Client): EventWrapper = shares.subscribe(EventWrapper { event ->
        val payload = event as? PayloadRegistry ?: return@EventWrapper Unit
        a(client, ContentActionType.share, (payload as? VideoUrlPayload)?.value, payload)
    })

    /**
     * The share chooser for [text] with the subject [title]. With an application view model the
     * chooser reports the picked app back as the app's share broadcast (ShareActionLiveData).
     */
    @JvmStatic
    fun c(viewModel: ViewModel?, title: String?, text: String): Intent {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, text)
        val app = (viewModel as? AndroidViewModel)?.getApplication<Application>()
            ?: return Intent.createChooser(send, title)
        val chosen = PendingIntent.getBroadcast(
            app, 0, Intent("com.velvera.android.ACTION_SHARE").setPackage(app.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
        return Intent.createChooser(send, title, chosen.intentSender)
    }

    /** [flow] without consecutive repeats. */
    @JvmStatic
    fun <T> j(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()

    /** [flow] held as a state in [scope] from [initial] on. */
    @JvmStatic
    fun <T> s(flow: Flow<T>, scope: CoroutineScope, started: SharingStarted, initial: T): StateFlow<T> =
        flow.stateIn(scope, started, initial)

    /**
     * The index of the item at [position] among the adapter's content items ([app.product.ProductItem]s):
     * ad slots, headers and other cells before it are not counted.
     */
    @JvmStatic
    fun d(adapter: app.feed.PresenterAdapter, position: Int): Int =
        (0 until minOf(position, adapter.itemCount)).count { adapter.getItem(it) is app.product.ProductItem }

    /** The lists of [source], each cut to its first [limit] items (the recently viewed list shows the newest posts). */
    @JvmStatic
    fun <T> x(source: Flow<List<T>>, limit: Int): Flow<List<T>> = source.map { it.take(limit) }

    /**
     * Sends each page view of [pageViews] to [client]: the page it carries becomes the session's
     * current page; a page view without its page is not reported. A [FeedViewEvent] (an item's
     * action, with no page) is a select of its item.
     */
    @JvmStatic
    fun v(pageViews: EventObservable<*>, client: CalrolinV3Client): EventWrapper = pageViews.subscribe(EventWrapper { event ->
        if (event is FeedViewEvent) return@EventWrapper SelectEventHandler(client, 0).invoke(event)
        val page = (event as? PayloadRegistry)?.get(app.analytics4.ContextPageInfo::class.java) ?: return@EventWrapper Unit
        app.timespent.SessionIds.referrerUri = app.timespent.SessionIds.uri
        app.timespent.SessionIds.uri = page.eventUri
        app.timespent.SessionIds.pageType = page.contextPageType.name
        app.timespent.SessionIds.pageId = page.contextPageId
        client.send(com.velvera.common.analytics.data.PageViewCalrolinEvent())
    })
}
