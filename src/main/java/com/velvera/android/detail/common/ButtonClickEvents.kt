package com.velvera.android.detail.common

import app.payloads.ClickEvent
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import events.EventRelay

/** The screens' button taps as analytics click events. */
object ButtonClickEvents {
    /** Publishes a tap on the screen's [name] button on [relay]: a click event with the page, the unit (when there is one) and the button. */
    @JvmStatic
    fun <T> publish(relay: EventRelay<T>, name: String, context: ContextData?, unit: UnitData?) {
        val event = ClickEvent(name)
        context?.let { event.put(it) }
        unit?.let { event.put(it) }
        event.put(ItemData(ItemType.button, name))
        @Suppress("UNCHECKED_CAST")
        relay.publish(event as T)
    }
}
