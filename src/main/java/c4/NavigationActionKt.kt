package c4

import app.payloads.KeyValuePayload
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import events.EventRelay

/**
 * Publishes a navigation ([action], e.g. "back") of the page [contextData] from [unitData] to
 * [events], for the screen's analytics subscriptions; [itemData] when an item was clicked.
 */
fun trackNavigationAction(events: EventRelay<Any>, action: String, contextData: ContextData, unitData: UnitData, itemData: ItemData?) {
    val payload = KeyValuePayload("navigate", action)
    payload.put(contextData)
    payload.put(unitData)
    payload.put(itemData ?: ItemData(com.velvera.common.analytics.data.ItemType.button, action))
    events.publish(payload)
}
