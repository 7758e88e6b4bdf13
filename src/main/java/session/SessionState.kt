package session

import analytics.CommonAnalyticsModule
import app.identity.DeviceIds
import app.settings.EditionPreference
import calrolin.CalrolinSession

/**
 * The app's session state: whether a quiz party session (a live match-up) is running, none is
 * started by the quiz flow; and the analytics session that SessionLifecycleTracker follows across
 * the activities.
 */
class SessionState {
    fun isActive(): Boolean = false

    /** When the last activity paused (SystemClock.elapsedRealtime), set by SessionLifecycleTracker. */
    var lastActiveTime = 0L

    /** The app's analytics session, the one the event client stamps on each event. */
    val sessionManager: CalrolinSession
        get() = CommonAnalyticsModule.instance!!.calrolinClient.client

    /** The edition the user chose. */
    val appEdition get() = EditionPreference(sessionManager.application)

    /** The device's ids (its user id is the events' device id). */
    val deviceIdProvider get() = DeviceIds(sessionManager.application)

    companion object {
        @JvmField
        val instance = SessionState()

        @JvmStatic
        fun getInstance() = instance
    }
}
