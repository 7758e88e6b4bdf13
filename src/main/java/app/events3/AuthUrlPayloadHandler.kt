/*
 * Turns a payload registry message into an AuthErrorEvent built from its ErrorData entry and logs
 * it through the analytics logger; a missing entry is warned about and skipped.
 */
package app.events3

import analytics2.AnalyticsLogger
import analytics2.ErrorData
import app.analytics.events.AuthErrorEvent
import events.EventObservable
import logging.Logger2
import app.payloads.PayloadRegistry

internal class AuthUrlPayloadHandler(eventSource: EventObservable<*>, private val callback: AnalyticsLogger) :
    Function1<Any, Unit> {
    override fun invoke(message: Any) {
        // Any message that is not a PayloadRegistry makes this cast throw.
        val payload = message as PayloadRegistry
        val authUrlData = payload.get(ErrorData::class.java)
        if (authUrlData == null) {
            Logger2.warn("Missing AuthUrlData payload.")
            return
        }
        val event = AuthErrorEvent(authUrlData.error)
        callback.logEvent(event)
    }
}
