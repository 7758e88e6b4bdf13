package calrolin

import app.payloads.FlagIdPayload
import app.payloads.MediaPayload
import app.payloads.PayloadRegistry
import app.payloads.PlaylistIdPayload
import app.payloads.ToggleIdPayload
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ExternalLinkCalrolinEvent
import com.velvera.common.analytics.data.InternalLinkCalrolinEvent
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import events.EventObservable
import events.EventWrapper

/** The screens' media (outgoing link) analytics. */
object CalrolinSubscriptions {
    /**
     * Sends each opened link of [media] to [client] as an external link event of the page, unit
     * and item that the payload carries (and its subunit, if any); without page, unit or item
     * there is nothing to report.
     */
    @JvmStatic
    fun subscribe(media: EventObservable<MediaPayload>, client: CalrolinV3Client): EventWrapper = media.subscribe { payload ->
        val context = payload.get(ContextData::class.java) ?: return@subscribe
        val unit = payload.get(UnitData::class.java) ?: return@subscribe
        val item = payload.get(ItemData::class.java) ?: return@subscribe
        val subunit = payload.get(SubunitData::class.java)
        client.send(
            ExternalLinkCalrolinEvent(
                item_type = item.itemType,
                item_name = item.itemName.orEmpty(),
                position_in_unit = item.positionInUnit ?: item.position,
                position_in_subunit = subunit?.subunitPosition,
                subunit_type = subunit?.subunitType.orEmpty(),
                subunit_name = subunit?.subunitName.orEmpty(),
                target_content_url = payload.contentUrl,
                unit_name = unit.unitName,
                unit_type = unit.unitType,
                context_page_type = context.contextPageType,
                context_page_id = context.contextPageId,
            )
        )
    }

    /** Sends each click on a post card or related post of [posts] to [client] as an internal link to that post. */
    @JvmStatic
    @JvmName("subscribePostLinks")
    fun subscribe(posts: EventObservable<ToggleIdPayload>, client: CalrolinV3Client): EventWrapper =
        posts.subscribe { sendInternalLink(client, it, it.id, "buzz") }

    /** Sends each click on a feed, tag or search link of [feeds] to [client] as an internal link to that feed. */
    @JvmStatic
    @JvmName("subscribeFeedLinks")
    fun subscribe(feeds: EventObservable<PlaylistIdPayload>, client: CalrolinV3Client): EventWrapper =
        feeds.subscribe { sendInternalLink(client, it, it.id, "feed") }

    /** Sends each click on an in-app URL of [urls] to [client] as an internal link to that URL. */
    @JvmStatic
    @JvmName("subscribeUrlLinks")
    fun subscribe(urls: EventObservable<FlagIdPayload>, client: CalrolinV3Client): EventWrapper =
        urls.subscribe { sendInternalLink(client, it, it.id, "url") }

    /**
     * One internal link event for the item [payload] carries (with its unit and subunit, if any; on
     * the page it names, else the session's current page); a payload without its item is not reported.
     */
    private fun sendInternalLink(client: CalrolinV3Client, payload: PayloadRegistry, target: String, targetType: String) {
        val item = payload.get(ItemData::class.java) ?: return
        val context = payload.get(ContextData::class.java)
        val unit = payload.get(UnitData::class.java)
        val subunit = payload.get(SubunitData::class.java)
        client.send(
            InternalLinkCalrolinEvent(
                context_page_type = context?.contextPageType?.name,
                context_page_id = context?.contextPageId,
                unit_name = unit?.unitName.orEmpty(),
                unit_type = unit?.unitType?.name.orEmpty(),
                subunit_name = subunit?.subunitName.orEmpty(),
                subunit_type = subunit?.subunitType.orEmpty(),
                item_name = item.itemName.orEmpty(),
                item_type = item.itemType.name,
                position_in_unit = item.positionInUnit ?: item.position,
                position_in_subunit = subunit?.subunitPosition,
                target_content_id = target,
                target_content_type = targetType,
            )
        )
    }
}
