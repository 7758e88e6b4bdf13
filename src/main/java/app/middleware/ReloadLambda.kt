package app.middleware

import android.content.SharedPreferences
import app.events2.EventDispatcher
import app.events2.FlushReason
import app.logging.CordialLog

/**
 * What follows a sent batch once its events left the cache: the next flush may send, and events
 * cached while the batch was on its way (their own flush was cancelled) are sent now.
 */
class ReloadLambda(private val dispatcher: EventDispatcher, arity: Int) : () -> Unit {
    override fun invoke() {
        CordialLog.info("Cached events sent")
        ConnectionCheck.instance.clearLoadingFlag()
        if (!(dispatcher.preferences.sharedPreferences as SharedPreferences).getBoolean("IS_CACHED_EVENTS_EMPTY", true)) {
            dispatcher.flushEvents(FlushReason.EVENTS_BULK_SIZE_REACHED)
        }
    }
}
