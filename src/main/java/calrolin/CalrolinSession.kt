package calrolin

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.identity.DeviceIds
import com.velvera.android.BuzzFeedApplication
import com.velvera.common.analytics.calrolin.dustbuster.DustbusterEventIntentService
import java.util.UUID
import logging.Logger2

class CalrolinSession {

    /**
     * The key of the current session, if one has been assigned
     */
    var sessionKey: String? = null

    /**
     * The id of the current session, set by [startSession]
     */
    var sessionId: String? = null

    val application: Context

    constructor(context: Context, versionName: String?, ids: DeviceIds, application: Context) {
        this.application = application
        ids.getUserId()
        context.getSharedPreferences("com.velvera.dusbuster.prefs", Context.MODE_PRIVATE)
    }

    /**
     * App interface can call this method to log events to calrolin
     */
    fun logEvent(eventId: String?, eventJson: String?) {

        // This only warns; the event is still enqueued while no session has been started.
        // startSession sets sessionId.
        if (sessionId == null) {
            Logger2.warn("Calrolin session has not been started yet!!!")
        }

        // Throws ClassCastException if the callback's context is not a BuzzFeedApplication.
        val app = application.applicationContext as BuzzFeedApplication
        val intent = Intent(app, DustbusterEventIntentService::class.java)
        intent.action = "add_event"
        intent.putExtra("event_id", eventId)
        intent.putExtra("event", eventJson)
        // JobIntentService requires the same job id on every enqueue for a given service class, so
        // 1000 must stay constant.
        JobIntentService.enqueueWork(app, DustbusterEventIntentService::class.java, 1000, intent)
    }

    /**
     * Starts a new session with a random id and returns that id
     */
    fun startSession(): String {
        // Each call replaces the previous id.
        sessionId = UUID.randomUUID().toString()
        Logger2.debug("New calrolin v3 session started with id " + sessionId)
        return sessionId!!
    }
}
