package com.quadator.connatixplayersdk.external

import android.os.HandlerThread

import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends one request to url, logs the outcome and then quits handlerThread on every path.
 */
class SignalEarliestPlayerInitRunnable(
    private val url: URL,
    private val handlerThread: HandlerThread
) : Runnable {

    override fun run() {
        try {
            val urlConnection = url.openConnection()
            // as? yields null for a non-HTTP connection, which falls through to the elvis log
            // below.
            val connection = FirebasePerfUrlConnection.instrument(urlConnection) as? HttpURLConnection

            connection?.let {
                it.connect()

                if (it.errorStream != null) {
                    Logger.log(LogLevel.ERROR, "ConnatixPlayer", "Error signaling earliest player initialization")
                    // Leaves the let block; the handler thread is still quit below
                    return@let
                } else {
                    val responseCode = it.responseCode
                    // Any 2xx status counts as success; other codes are only logged, never
                    // retried.
                    if (responseCode in 200..299) {
                        Logger.log(LogLevel.DEBUG, "ConnatixPlayer", "Successfully signalled earliest player initialization")
                    } else {
                        Logger.log(LogLevel.ERROR, "ConnatixPlayer", "Failed to signal earliest player initialization")
                    }
                }
            } ?: Logger.log(LogLevel.ERROR, "ConnatixPlayer", "Failed to cast URLConnection to HttpURLConnection")
        } catch (e: Exception) {
            Logger.log(LogLevel.ERROR, "ConnatixPlayer", "Failed to signal earliest player initialization: $e")
        }

        // Reached after success, non-2xx, a failed cast, a caught exception or the error-stream
        // return.
        handlerThread.quit()
    }
}
