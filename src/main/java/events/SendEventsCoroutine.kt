package events

import app.eventmodel.CordialEvent
import kotlin.coroutines.Continuation
import ob.DefaultComponent

/**
 * The messaging SDK's job that takes handled events out of its cache (a sent batch, or the events
 * the server rejected), then runs [callback]. Launched through [DefaultComponent.launch].
 */
class SendEventsCoroutine(
    private val events: List<CordialEvent>,
    private val callback: () -> Any?,
    private val store: DefaultComponent,
    completion: Continuation<Unit>?
) : (Continuation<Unit>) -> Any? {
    override fun invoke(continuation: Continuation<Unit>): Any? {
        store.database?.writableDatabase?.let { db ->
            events.forEach { db.delete("events", "TIMESTAMP=? AND EVENT_NAME=?", arrayOf(it.timestamp, it.event)) }
        }
        callback()
        return Unit
    }
}
