package app.events3

import analytics2.AnalyticsLogger
import analytics2.ErrorData
import app.analytics.events.AuthErrorEvent
import app.events.EventSource
import logging.Logger2
import app.payloads.Payload

internal class AuthUrlPayloadHandler(eventSource: EventSource, private val callback: AnalyticsLogger) :
    Function1<Any, Unit> {
    override fun invoke(message: Any) {
        // Any message that is not a Payload throws ClassCastException here.
        val payload = message as Payload
        val authUrlData = payload.get(ErrorData::class.java)
        // Without ErrorData no event is logged; the handler warns and returns instead of throwing.
        if (authUrlData == null) {
            Logger2.warn("Missing AuthUrlData payload.")
            return
        }
        val event = AuthErrorEvent(authUrlData.error)
        callback.logEvent(event)
    }
}
