/*
 * Turns a media payload message into an external-link analytics event and sends it through the
 * Calrolin client. Context, unit and item data are required: if any of them is absent, the handler
 * logs an error and sends nothing. Subunit data is optional.
 */
package home

import app.payloads.MediaPayload
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.data.ExternalLinkCalrolinEvent
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import com.velvera.common.analytics.subscriptions.UnitData
import logging.Logger2

class AnalyticsEventHandler(
  private val client: CalrolinV3Client,
) : (Any?) -> Unit {
  override fun invoke(message: Any?) {
    // This cast throws ClassCastException for any other message type, and the non-null cast also
    // throws for a null message.
    val payload = message as MediaPayload
    val contextData = payload.getData(ContextData::class.java)
    if (contextData == null) {
      Logger2.error("ContentAction missing contextData payload.")
      return
    }
    val unitData = payload.getData(UnitData::class.java)
    if (unitData == null) {
      Logger2.error("Message missing UnitData payload.")
      return
    }
    val subunitData = payload.getData(SubunitData::class.java)
    val itemData = payload.getData(ItemData::class.java)
    if (itemData == null) {
      Logger2.error("Message missing ItemData payload.")
      return
    }
    // Missing subunit data turns into empty strings for both subunit fields instead of stopping
    // the event.
    val subunitName = subunitData?.subunitName ?: ""
    val subunitType = subunitData?.subunitType ?: ""
    val event = ExternalLinkCalrolinEvent(
      itemData.itemType,
      itemData.itemName,
      itemData.positionInUnit,
      itemData.positionInSubunit,
      subunitName,
      subunitType,
      payload.targetUrl,
      unitData.unitName,
      unitData.unitType,
      payload.zoneName,
      contextData.pageType,
      contextData.pageId,
    )
    client.send(event)
  }
}
