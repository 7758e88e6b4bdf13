package calrolin

import app.analytics4.ContextPageInfo
import app.analytics4.FeedImpressionPayload
import app.analytics4.SelectEventHandler
import app.payloads.ClickEvent
import app.payloads.ContentActionEvent
import app.payloads.FeedViewEvent
import app.payloads.PayloadRegistry
import app.payloads.VideoUrlPayload
import app.timespent.SessionIds
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionCalrolinEvent
import com.velvera.common.analytics.data.ContentActionType
import com.velvera.common.analytics.data.ImpressionCalrolinEvent
import com.velvera.common.analytics.data.PageViewCalrolinEvent
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import events.EventObservable
import events.EventWrapper

/** The screens' Calrolin analytics: their clicks, impressions, page views and content actions. */
object CalrolinScreenEvents {
    /**
     * Sends the screen's click events to [client]: a click that carries the page's
     * [ContextPageInfo] is the page's view (the page becomes the session's current page); a click
     * on an item (page, unit and item data) is a `select` content action on it.
     */
    @JvmStatic
    fun sendClicks(clicks: EventObservable<*>, client: CalrolinV3Client): EventWrapper = clicks.subscribe(EventWrapper { click ->
        val payload = click as? PayloadRegistry ?: return@EventWrapper Unit
        val page = payload.get(ContextPageInfo::class.java)
        if (page != null) {
            SessionIds.referrerUri = SessionIds.uri
            SessionIds.uri = page.eventUri
            SessionIds.pageType = page.contextPageType.name
            SessionIds.pageId = page.contextPageId
            client.send(PageViewCalrolinEvent())
        } else {
            sendContentAction(client, ContentActionType.select, (payload as? ClickEvent)?.id, payload)
        }
    })

    /**
     * Sends the screen's impression events to [client]: one impression of the item that the
     * event's page, unit and item data name; an event without them is not reported.
     */
    @JvmStatic
    fun sendImpressions(impressions: EventObservable<*>, client: CalrolinV3Client): EventWrapper = impressions.subscribe(EventWrapper { event ->
        val payload = event as? PayloadRegistry ?: return@EventWrapper Unit
        impression(client, payload)
    })

    /** One impression of the item [payload] names (its target [targetId] of [targetType], else the item itself). */
    private fun impression(client: CalrolinV3Client, payload: PayloadRegistry, targetId: String? = null, targetType: String? = null) {
        val context = payload.get(ContextData::class.java) ?: return
        val unit = payload.get(UnitData::class.java) ?: return
        val item = payload.get(ItemData::class.java) ?: return
        val subunit = payload.get(SubunitData::class.java)
        client.send(
            ImpressionCalrolinEvent(
                context_page_type = context.contextPageType.name,
                context_page_id = context.contextPageId,
                unit_name = unit.unitName,
                unit_type = unit.unitType.name,
                subunit_name = subunit?.subunitName.orEmpty(),
                subunit_type = subunit?.subunitType.orEmpty(),
                item_name = item.itemName.orEmpty(),
                item_type = item.itemType.name,
                position_in_unit = item.positionInUnit ?: item.position,
                position_in_subunit = subunit?.subunitPosition,
                target_content_id = targetId ?: item.itemName.orEmpty(),
                target_content_type = targetType ?: item.itemType.name,
            )
        )
    }

    /**
     * Sends the screen's item impressions of another payload type to [client], as [sendImpressions] does; an
     * event that carries its items as a [FeedImpressionPayload] is one impression of each item.
     */
    @JvmStatic
    fun sendImpressionItems(impressions: EventObservable<*>, client: CalrolinV3Client): EventWrapper = impressions.subscribe(EventWrapper { event ->
        val payload = event as? PayloadRegistry ?: return@EventWrapper Unit
        val items = payload.get(FeedImpressionPayload::class.java)?.items ?: return@EventWrapper impression(client, payload)
        for (item in items) {
            payload.put(item.itemData)
            impression(client, payload, item.targetContentId, item.targetContentType)
        }
    })

    /**
     * Sends the content action [type] with [value] for the page, unit and item that [payload]
     * carries (and its subunit, if any); without page, unit or item there is nothing to report.
     */
    @JvmStatic
    fun sendContentAction(client: CalrolinV3Client, type: ContentActionType, value: String?, payload: PayloadRegistry) {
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
    fun sendContentActions(actions: EventObservable<*>, client: CalrolinV3Client): EventWrapper = actions.subscribe(EventWrapper { event ->
        val payload = event as? PayloadRegistry ?: return@EventWrapper Unit
        val action = (payload as? ContentActionEvent)?.action
        sendContentAction(client, ContentActionType.entries.firstOrNull { it.name == action } ?: ContentActionType.select, action, payload)
    })

    /** Sends each shown item of the screen (a video or screen event with page, unit and item) to [client] as a show content action. */
    @JvmStatic
    fun sendShows(events: EventObservable<*>, client: CalrolinV3Client): EventWrapper = events.subscribe(EventWrapper { event ->
        val payload = event as? PayloadRegistry ?: return@EventWrapper Unit
        sendContentAction(client, ContentActionType.show, null, payload)
    })

    /**
     * Sends each app picked in the share chooser ([VideoUrlPayload] holds its name) to [client]
     * as a share content action of the payload's page, unit and item.
     */
    @JvmStatic
    fun sendShares(shares: EventObservable<*>, client: CalrolinV3Client): EventWrapper = shares.subscribe(EventWrapper { event ->
        val payload = event as? PayloadRegistry ?: return@EventWrapper Unit
        sendContentAction(client, ContentActionType.share, (payload as? VideoUrlPayload)?.value, payload)
    })

    /**
     * Sends each page view of [pageViews] to [client]: the page it carries becomes the session's
     * current page; a page view without its page is not reported. A [FeedViewEvent] (an item's
     * action, with no page) is a select of its item.
     */
    @JvmStatic
    fun sendPageViews(pageViews: EventObservable<*>, client: CalrolinV3Client): EventWrapper = pageViews.subscribe(EventWrapper { event ->
        if (event is FeedViewEvent) return@EventWrapper SelectEventHandler(client, 0).invoke(event)
        val page = (event as? PayloadRegistry)?.get(ContextPageInfo::class.java) ?: return@EventWrapper Unit
        SessionIds.referrerUri = SessionIds.uri
        SessionIds.uri = page.eventUri
        SessionIds.pageType = page.contextPageType.name
        SessionIds.pageId = page.contextPageId
        client.send(PageViewCalrolinEvent())
    })
}
