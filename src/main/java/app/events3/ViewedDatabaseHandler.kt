/*
 * Turns a ViewedDatabasePayload into a ViewedDatabaseErrorEvent built from its ViewedDatabaseData
 * and logs it through the analytics logger; without that data only a warning is written.
 */
package app.events3

import analytics2.AnalyticsLogger
import analytics2.ViewedDatabaseData
import app.analytics.events.ViewedDatabaseErrorEvent
import events.EventObservable
import logging.Logger2
import app.payloads.ViewedDatabasePayload

internal class ViewedDatabaseHandler(eventSource: EventObservable<*>, private val callback: AnalyticsLogger) :
    Function1<Any, Unit> {
    override fun invoke(message: Any) {
        // A message of any other type makes this cast throw ClassCastException.
        val payload = message as ViewedDatabasePayload
        val viewedDatabaseData = payload.get(ViewedDatabaseData::class.java)
        if (viewedDatabaseData == null) {
            Logger2.warn("Missing ViewedDatabaseData payload.")
            return
        }
        callback.logEvent(ViewedDatabaseErrorEvent(viewedDatabaseData.data))
    }
}
