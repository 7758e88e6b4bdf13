package com.google.ads.interactivemedia.v3.impl

import app.analytics4.ContextPageInfo
import app.analytics4.FeedImpressionPayload
import app.payloads.PayloadRegistry
import app.timespent.SessionIds
import com.google.android.gms.internal.measurement.b9_2
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ContentActionType
import com.velvera.common.analytics.data.ImpressionCalrolinEvent
import com.velvera.common.analytics.data.PageViewCalrolinEvent
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import events.EventObservable
import events.EventWrapper

/**
 * The screens' analytics wiring that callers reach under this (minified) name.
 * Not the ads SDK: the app's own functions.
 */
object y_2 {
    /**
     * Sends the screen's click events to [client]: a click that carries the page's
     * [ContextPageInfo] is the page's view (the page becomes the session's current page); a click
     * on an item (page, unit and item data) is a `select` content action on it.
     */
    @JvmStatic
    fun f(clicks: EventObservable<*>, client: CalrolinV3Client): EventWrapper = clicks.subscribe(EventWrapper { click ->
        val payload = click as? PayloadRegistry ?: return@EventWrapper Unit
        val page = payload.get(ContextPageInfo::class.java)
        if (page != null) {
            SessionIds.referrerUri = SessionIds.uri
            SessionIds.uri = page.eventUri
            SessionIds.pageType = page.contextPageType.name
            SessionIds.pageId = page.contextPageId
            client.send(PageViewCalrolinEvent())
        } else {
            b9_2.a(client, ContentActionType.select, (payload as? app.payloads.ClickEvent)?.id, payload)
        }
    })

    /**
     * Sends the screen's impression events to [client]: one impression of the item that the
     * event's page, unit and item data name; an event without them is not reported.
     */
    @JvmStatic
    fun d(impressions: EventObservable<*>, client: CalrolinV3Client): EventWrapper = impressions.subscribe(EventWrapper { event ->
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
     * Sends the screen's item impressions of another payload type to [client], as [d] does; an
     * event that carries its items as a [FeedImpressionPayload] is one impression of each item.
     */
    @JvmStatic
    fun e(impressions: EventObservable<*>, client: CalrolinV3Client): EventWrapper = impressions.subscribe(EventWrapper { event ->
        val payload = event as? PayloadRegistry ?: return@EventWrapper Unit
        val items = payload.get(FeedImpressionPayload::class.java)?.items ?: return@EventWrapper impression(client, payload)
        for (item in items) {
            payload.put(item.itemData)
            impression(client, payload, item.targetContentId, item.targetContentType)
        }
    })
}
