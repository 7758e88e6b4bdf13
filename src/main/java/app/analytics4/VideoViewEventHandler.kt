/*
 * Builds a video-view event from data pieces looked up by class in a message, then sends it
 * through the client. Context, unit and item data are required: a message missing any of them is
 * logged as a warning and dropped without sending. Subunit data is optional.
 */
package app.analytics4

import app.payloads.VideoViewMessage
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.VideoViewCalrolinEvent
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import events.EventObservable
import logging.Logger

internal class VideoViewEventHandler(
    eventSource: EventObservable<*>,
    private val client: CalrolinV3Client
) : (VideoViewMessage) -> Unit {

    override fun invoke(message: VideoViewMessage) {
        val contextData: ContextData? = message.get(ContextData::class.java)
        if (contextData == null) {
            Logger.warn("ContentAction missing contextData payload.")
            return
        }
        val unitData: UnitData? = message.get(UnitData::class.java)
        if (unitData == null) {
            Logger.warn("Message missing UnitData payload.")
            return
        }
        // When subunit data is absent, the event gets a null subunit position and an empty subunit
        // name and type.
        val subUnitData: SubunitData? = message.get(SubunitData::class.java)

        val itemData: ItemData? = message.get(ItemData::class.java)
        if (itemData == null) {
            Logger.warn("Message missing ItemData payload.")
            return
        }
        val videoViewEvent =
            toEvent(unitData, subUnitData, itemData, contextData)
        client.send(videoViewEvent)
    }

    private fun toEvent(
        unitData: UnitData,
        subUnitData: SubunitData?,
        itemData: ItemData,
        contextData: ContextData
    ): VideoViewCalrolinEvent {
        // The item's position within its unit is preferred, with its overall position used when
        // that is null; a missing item name becomes an empty string.
        return VideoViewCalrolinEvent(
            // Item
            itemData.itemType,
            itemData.itemName.orEmpty(),
            itemData.positionInUnit ?: itemData.position,
            subUnitData?.subunitPosition,
            // Subunit/Unit
            subUnitData?.subunitName.orEmpty(),
            subUnitData?.subunitType.orEmpty(),
            unitData.unitName,
            unitData.unitType,
            // Context
            contextData.contextPageType,
            contextData.contextPageId
        )
    }
}
