/*
 * Tracks app sessions through activity lifecycle callbacks and shares timing and the session id
 * through the SessionState singleton. On each pause it records the last active time and enqueues a
 * "process_batches" job for DustbusterEventIntentService. On each resume it measures the time
 * since that mark. After two minutes, or with no session id, it assigns a fresh UUID and logs a
 * session description. Every resume then copies the current session id into the analytics module's
 * metadata, which must already be initialized.
 */
package analytics

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.core.app.JobIntentService
import app.analytics2.AnalyticsModule
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.analytics.calrolin.data.CommonMetadataProperties
import com.velvera.common.analytics.calrolin.dustbuster.DustbusterEventIntentService
import java.util.Locale
import java.util.UUID
import logging.Logger2
import calrolin.DeviceInfo
import session.SessionState

class SessionLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {
        val state = SessionState.getInstance()
        // The pause work runs while holding the state's monitor; the resume path reads and writes
        // lastActiveTime without it.
        synchronized(state) {
            // Make sure we keep track of the last active state with the last paused activity
            state.lastActiveTime = SystemClock.elapsedRealtime()
            Logger2.verbose("Setting mLastActiveTime: ${state.lastActiveTime}")
            // Ask the Dustbuster service to process its event batches
            val application = state.sessionManager.application as BuzzFeedApplication
            val intent = Intent(application, DustbusterEventIntentService::class.java)
            intent.action = "process_batches"
            // JobIntentService requires every enqueue for the same service class to use the same
            // job id, here 1000.
            JobIntentService.enqueueWork(application, DustbusterEventIntentService::class.java, 1000, intent)
        }
    }
    override fun onActivityResumed(activity: Activity) {
        val state = SessionState.getInstance()
        activity.applicationContext
        // Example: a pause at 10,000 ms and a resume at 140,000 ms give 130,000. That is at least
        // 120,000, so a new session begins.
        val elapsedTime = SystemClock.elapsedRealtime() - state.lastActiveTime
        Logger2.verbose("Checking if we need to resume session, elapsedTime: $elapsedTime mLastActiveTime: ${state.lastActiveTime}")
        val session = state.sessionManager
        val currentSessionId = session.sessionId
        // A new session starts after two minutes of inactivity or when there is no session id
        if (elapsedTime >= 120000L || currentSessionId == "null" || currentSessionId == null) {
            Logger2.verbose("We need to start a new session because elapsedTime >= 120000")
            // Resetting the mark keeps another resume shortly afterwards from starting a second
            // session.
            state.lastActiveTime = SystemClock.elapsedRealtime()
            val pageLoadForAppLaunchInfo = LinkedHashMap<String, Any?>()
            pageLoadForAppLaunchInfo["app_edition"] = state.appEdition.value
            Logger2.warn("No LoginStatusProvider registered. Unable to track login status.")
            val newSessionId = UUID.randomUUID().toString()
            session.sessionId = newSessionId
            Logger2.debug("New calrolin session started with id $newSessionId")
            val sessionProperties = HashMap<String, Any?>()
            sessionProperties["device"] = DeviceInfo.deviceName
            sessionProperties["os_version"] = DeviceInfo.osVersion
            sessionProperties["system_language"] = Locale.getDefault().language
            // sessionProperties receives only the app edition, because source, device id and
            // session id are added to pageLoadForAppLaunchInfo after this copy.
            sessionProperties.putAll(pageLoadForAppLaunchInfo)
            pageLoadForAppLaunchInfo["source"] = "buzz_app"
            pageLoadForAppLaunchInfo["device_id"] = state.deviceIdProvider.getUserId()
            pageLoadForAppLaunchInfo["session_id"] = session.sessionId
            // Builds readable multi-line log text, not JSON. String arrays render as ["a","b"],
            // null renders as null, and any other value uses toString.
            val builder = StringBuilder("{ type : session\n")
            for ((key, value) in pageLoadForAppLaunchInfo) {
                builder.append("\t\t")
                builder.append("$key : ")
                val valueText = if (value == null) {
                    null
                } else if (value is Array<*> && value.isArrayOf<String>()) {
                    val arrayText = StringBuilder()
                    arrayText.append("[")
                    for (item in value) {
                        // A length above 1 means an item follows the opening bracket, so commas go
                        // only between items.
                        if (arrayText.length > 1) {
                            arrayText.append(",")
                        }
                        arrayText.append("\"")
                        arrayText.append(item)
                        arrayText.append("\"")
                    }
                    arrayText.append("]").toString()
                } else {
                    value.toString()
                }
                builder.append("$valueText\n")
            }
            Logger2.verbose(builder.append("}").toString())
        }

        // If no id is set yet, startSession is called. The non-null assertion on the next line
        // throws if it still leaves no id.
        if (session.sessionId == null) {
            session.startSession()
        }
        val sessionId = session.sessionId!!
        // Throws IllegalArgumentException when the module is not initialized. The cast requires
        // its metadata to be CommonMetadataProperties.
        val analyticsModule = AnalyticsModule.instance
            ?: throw IllegalArgumentException("BuzzfeedAnalyticsModule must be initialized by calling BuzzfeedAnalyticsModule.initialize")
        (analyticsModule.metadata as CommonMetadataProperties).session_id = sessionId
    }
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
}
