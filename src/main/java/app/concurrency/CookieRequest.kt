package app.concurrency

import android.net.Uri
import app.logging.CordialLog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The messaging SDK's cookie-only request: a tapped message link is opened once with
 * `cookie-only=1` so the server records the tap (its attribution cookie); the body is not read.
 */
class CookieRequest {
    /** Sends a GET to [url] off the calling thread; a failure is only logged. */
    fun send(url: Uri) {
        Thread {
            try {
                val connection = URL(url.toString()).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "GET"
                    CordialLog.debug("Cookie-only request $url answered ${connection.responseCode}")
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                CordialLog.error("Cookie-only request $url failed: $e")
            }
        }.start()
    }
}
