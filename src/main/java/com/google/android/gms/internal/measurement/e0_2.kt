package com.google.android.gms.internal.measurement

import app.payloads.ClickEvent
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ContextData
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import events.EventRelay

/** Clock of the analytics events (the time an event is made, in epoch milliseconds); preference write of the consent SDK. */
object e0_2 {
    @JvmStatic
    fun d(): Long = System.currentTimeMillis()

    /** Keeps [value] under [key] (the consent SDK's GPP strings). */
    @JvmStatic
    fun a(preferences: android.content.SharedPreferences, key: String, value: String) =
        preferences.edit().putString(key, value).apply()

    /** Publishes a tap on the screen's [name] button on [relay]: a click event with the page, the unit (when there is one) and the button. */
    @JvmStatic
    fun <T> h(relay: EventRelay<T>, name: String, context: ContextData?, unit: UnitData?) {
        val event = ClickEvent(name)
        context?.let { event.put(it) }
        unit?.let { event.put(it) }
        event.put(ItemData(ItemType.button, name))
        @Suppress("UNCHECKED_CAST")
        relay.publish(event as T)
    }
}
