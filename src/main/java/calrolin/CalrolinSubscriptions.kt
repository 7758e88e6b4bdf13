package calrolin

import app.payloads.MediaPayload
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ExternalLinkCalrolinEvent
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
}
