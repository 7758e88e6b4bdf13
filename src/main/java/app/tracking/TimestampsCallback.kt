/*
 * Like SessionCallback, one object serves several callback interfaces, and each method casts
 * target to the type it needs. With a TimestampsManager target, the response-listener methods
 * drive the first step of the timestamps flow. A successful response stores the timestamps URL and
 * its expiry, then fetches that URL with a SessionCallback handling the result. An expired JWT
 * triggers a token refresh followed by a new URL request.
 */
package app.tracking

import android.view.MotionEvent
import app.logging.CordialLog
import auth.JwtUpdater
import com.google.android.gms.internal.ads.az0
import app.storage.CordialPreferences
import com.google.android.gms.internal.ads.jv0
import com.google.android.gms.internal.ads.xr_2
import com.google.android.gms.tasks.Task
import listener.ResponseListener
import org.json.JSONException
import org.json.JSONObject
import response.ResponseError
import app.storage.StorageKey
import timestamps.TimestampsManager

class TimestampsCallback : cg.d_2, xr_2, ResponseListener {

    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Leaves target null, so any method that casts target will throw until it is set.
     */
    constructor()

    override fun a() {
        val controller: jv0? = (target as az0).d
        if (controller != null) {
            // Locks on the controller while calling controller.l.f; a null d makes the call do
            // nothing.
            synchronized(controller) {
                controller.l.f("_videoMediaView")
            }
        }
    }

    override fun onResponse(response: String) {
        val manager = target as TimestampsManager
        val json = JSONObject(response)
        // Missing fields come back as empty text, and that text is still stored and fetched.
        val url = json.optString("url")
        val urlExpireAt = json.optString("urlExpireAt")
        val preferences: CordialPreferences = manager.preferences
        preferences.put(StorageKey.TIMESTAMPS_URL, url)
        preferences.put(StorageKey.TIMESTAMPS_URL_EXPIRE_AT, urlExpireAt)
        // The SessionCallback shares this manager, so its handlers continue the flow with the
        // fetched timestamps.
        val listener = SessionCallback(manager)
        manager.client.fetch(url, listener)
    }

    override fun c(motionEvent: MotionEvent) {
        return
    }

    /**
     * Reads errorCode and message from the body's nested message object. Any code other than
     * no_timestamps_file, including when the message object is absent, is logged with the message
     * text, which is null in that case. A body that is not JSON only prints the stack trace.
     */
    override fun onErrorResponse(response: String) {
        target as TimestampsManager
        try {
            val message = JSONObject(response).optJSONObject("message")
            var text: String? = null
            val errorCode = if (message != null) message.optString("errorCode") else null
            if (message != null) {
                text = message.optString("message")
            }
            // A missing timestamps file is expected and not logged.
            if (errorCode != "no_timestamps_file") {
                CordialLog.logInfo("Did not fetch timestamps url: $text. Will retry later")
                return
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(error: String, details: ResponseError?) {
        val manager = target as TimestampsManager
        // Only this exact message refreshes the JWT and re-requests the URL once the update
        // completes. Other errors are dropped without logging.
        if (error == "The jwt token has expired") {
            CordialLog.logInfo("Did not fetch timestamps url: $error. Will retry later")
            (manager.jwtUpdater as JwtUpdater).updateJwt { manager.fetchTimestampsUrl() }
        }
    }

    override fun onComplete(task: Task<*>) {
        // target must be a JoinRequest; its session, the label joinApplication and the task are
        // passed to DetailViewModel.handleTaskResult.
        DetailViewModel.handleTaskResult(
            (target as JoinRequest).session,
            "joinApplication",
            task
        )
    }

    /**
     * Both JSON accessors return null.
     */
    override fun zza(): JSONObject? = null

    override fun zzb(): JSONObject? = null
}
