/*
 * Writes each message to the Android log under one tag, mapping action to debug, screen to info,
 * error to error and event to warning; the timestamp is ignored.
 */
package app.logging

import android.util.Log

/**
 * Forwards SDK diagnostics to the Android system log.
 */
class LogcatLogger : StringEventListener {
    override fun logAction(message: String, timestamp: String?) {
        Log.d("CordialSdkLog", message)
    }

    override fun logScreen(message: String, timestamp: String?) {
        Log.i("CordialSdkLog", message)
    }

    override fun logError(message: String, timestamp: String?) {
        Log.e("CordialSdkLog", message)
    }

    override fun logEvent(message: String, timestamp: String?) {
        Log.w("CordialSdkLog", message)
    }
}
