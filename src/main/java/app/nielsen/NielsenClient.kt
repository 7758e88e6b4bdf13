package app.nielsen

import android.app.Application
import android.util.Log
import logging.Logger2
import app.request.NielsenSdk
import com.velvera.android.analytics.nielsen.models.AppSdkConfig
import com.google.gson.Gson
import org.json.JSONObject

/**
 * A client-model for the nielsen sdk. If [enabled] is false, or an exception is thrown
 * this client becomes a no-op, and never actually initializes any logic.
 */
class NielsenClient(application: Application, config: AppSdkConfig, enabled: Boolean) {

    internal val gson = Gson()

    /** Null if not enabled or an exception occurs. */
    internal val sdk: NielsenSdk?

    init {
        // When disabled, the config is never serialized and sdk stays null, so every later call
        // returns at its null check.
        sdk = if (!enabled) null else {
            val result = gson.toJson(config)
            // Any exception from building the JSON or constructing the SDK leaves sdk null instead
            // of escaping the constructor.
            try {
                val json = JSONObject(result)
                val sdk = NielsenSdk(application.applicationContext, json, NielsenSdkNotifier())
                Logger2.info("NielsenClient has been initialized")
                json.toString(4)
                sdk
            } catch (e: Exception) {
                Logger2.info("NielsenClient is being initialized as a No-Op")
                null
            }
        }
    }

    /** Updates the current [playhead] position in a video. */
    internal fun setPlayheadPosition(playhead: Long) {
        val sdk = sdk ?: return
        // The finally block logs whatever value this ends with, so it stays "FAILED" after an
        // exception or a false return from setPlayhead.
        var result = "FAILED"
        try {
            val appLogger = sdk.appLogger
            if (appLogger == null) {
                if (NielsenSdk.isDebugEnabled()) {
                    Log.e("NielsenAPPSDK", "setPlayheadPosition API - Failed initialization")
                }
                // The finally block still runs after this return; it reads appLogger again and
                // logs only if it is non-null.
                return
            }
            if (appLogger.setPlayhead(playhead)) {
                result = "SUCCESS"
            }
        } catch (ex: Exception) {
            sdk.appLogger?.log(
                'E',
                "setPlayheadPosition API - EXCEPTION; " + ex.message
            )
        } finally {
            sdk.appLogger?.log('I', "setPlayheadPosition API. %s", result)
        }
    }
}
