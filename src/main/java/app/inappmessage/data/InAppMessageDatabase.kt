package app.inappmessage.data

import app.db.DatabaseHolder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The messaging SDK's store of in-app messages to show (table inappmessage); its jobs run through
 * [launchTask]. It also keeps the names of the events the in-app manager tracked on this run, in
 * order.
 */
class InAppMessageDatabase : DatabaseHolder() {
    val trackedEvents: MutableList<String> = CopyOnWriteArrayList()

    fun trackEvent(event: String) {
        trackedEvents.add(event)
    }
}
