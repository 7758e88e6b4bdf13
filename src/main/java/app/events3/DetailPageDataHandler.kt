/*
 * Logs a DetailPageErrorEvent built from the ContentData carried by a DetailPagePayload; when that
 * data is absent it writes a warning and logs no event.
 */
package app.events3

import analytics2.AnalyticsLogger
import analytics2.ContentData
import app.analytics.events.DetailPageErrorEvent
import events.EventObservable
import logging.Logger2
import app.payloads.DetailPagePayload

internal class DetailPageDataHandler(eventSource: EventObservable<*>, private val callback: AnalyticsLogger) :
    Function1<Any, Unit> {
    override fun invoke(message: Any) {
        // A message of another type makes this cast throw ClassCastException rather than being
        // skipped.
        val payload = message as DetailPagePayload
        val contentData = payload.get(ContentData::class.java)
        if (contentData == null) {
            Logger2.warn("Missing DetailPageData payload.")
            return
        }
        val event = DetailPageErrorEvent(contentData.contentData)
        callback.logEvent(event)
    }
}
