/*
 * One object implements several callback interfaces, and each method casts the same target to the
 * type it needs, so an instance only works through the methods that match its target. The
 * response-listener methods expect a TimestampsManager. A successful timestamps response triggers
 * an in-app message fetch when its inApp time is newer than the stored one. An expired-URL error
 * clears the cached timestamps URL and requests a new one. onSuccess instead updates a
 * DetailViewModel's playback session name.
 */
package app.tracking

import android.content.SharedPreferences
import android.os.Bundle
import app.logging.CordialLog
import com.google.android.gms.internal.ads.dc_2
import com.google.android.gms.internal.ads.dm2
import app.storage.CordialPreferences
import com.google.android.gms.internal.ads.qg2
import com.google.android.gms.internal.ads.u80
import com.google.android.gms.internal.ads.zb_2
import inapp.InAppMessagesFetcher
import java.security.SecureRandom
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import listener.ResponseListener
import org.json.JSONObject
import response.ResponseError
import app.storage.StorageKey
import timestamps.TimestampsManager

class SessionCallback(@JvmField val target: Any?) : cg.f, zb_2, ResponseListener {

    companion object {
        @JvmStatic
        fun fromBytes(bytes: ByteArray): SessionCallback = SessionCallback(dm2.a(bytes))

        @JvmStatic
        fun randomBytes(count: Int): SessionCallback {
            val bytes = ByteArray(count)
            (qg2.a.get() as SecureRandom).nextBytes(bytes)
            return SessionCallback(dm2.a(bytes))
        }
    }

    override fun a(result: dc_2) {
        (target as u80).b(result)
    }

    override fun onResponse(response: String) {
        val manager = target as TimestampsManager
        val json = JSONObject(response)
        // A response without an inApp key yields no characters and skips the block, so nothing is
        // fetched.
        val inApp = json.optString("inApp")
        if (inApp.length > 0) {
            val inAppTimestamp = json.optString("inApp")
            val timeZone = TimeZone.getTimeZone("GMT")
            // Expects text such as year-month-day, a literal T, time with milliseconds and a
            // literal Z, read in GMT. Any other shape makes parse throw ParseException out of this
            // method.
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK)
            format.timeZone = timeZone
            val date = format.parse(inAppTimestamp)
            val time = (date ?: Date()).time
            val preferences: CordialPreferences = manager.preferences
            // Fetches only when the server's inApp time in milliseconds is later than
            // LAST_IN_APP_TIMESTAMP. The default of -1 means any parsed time triggers a fetch when
            // nothing has been stored.
            if (time > (preferences.sharedPreferences as SharedPreferences).getLong("LAST_IN_APP_TIMESTAMP", -1L)) {
                (manager.inAppFetcher as InAppMessagesFetcher).fetchInAppMessages()
            }
        }
    }

    override fun onErrorResponse(response: String) {
        val manager = target as TimestampsManager
        // Only this exact message clears the cached URL and its expiry, then re-requests the URL.
        // Any other error text is only logged.
        if (response == "The provided token has expired") {
            val preferences: CordialPreferences = manager.preferences
            preferences.remove(StorageKey.TIMESTAMPS_URL)
            preferences.remove(StorageKey.TIMESTAMPS_URL_EXPIRE_AT)
            manager.fetchTimestampsUrl()
            CordialLog.logInfo("Did not fetch timestamps url due to url expiration. Will retry later")
            return
        }
        CordialLog.logError("Failed to fetch timestamps due to the error: $response")
    }

    override fun onError(error: String, details: ResponseError?) {
        // The cast throws ClassCastException when target is not a TimestampsManager, and details
        // are not used.
        target as TimestampsManager
        CordialLog.logInfo("Failed to fetch timestamps due to the error: $error")
    }

    override fun onSuccess(result: Any?) {
        val bundle = result as Bundle
        // target must be a DetailViewModel here, and a missing session-name key sets the name to
        // null.
        val viewModel = target as DetailViewModel
        viewModel.playbackSessionName =
            bundle.getString("com.google.android.gms.cast.CLIENT_INFO_PLAYBACK_SESSION_NAME")
        DetailViewModel.logger.b("playback session is updated to name: %s", viewModel.playbackSessionName)
        val playbackInfo = viewModel.playbackInfo
        // The stored playback info is updated and its b() called only when one exists.
        if (playbackInfo != null) {
            playbackInfo.y = viewModel.playbackSessionName
            playbackInfo.b()
        }
    }
}
