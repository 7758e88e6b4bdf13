/*
 * Intercepts two fixed URLs in the opt-out page and passes them to the Nielsen SDK's userOptOut
 * instead of loading them; every other URL loads normally. The outcome is reduced to a SUCCESS or
 * FAILED status and logged through the SDK's appLogger.
 */
package app.analytics2

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velvera.android.analytics.NielsenOptOutActivity
import app.request.NielsenSdk

/** Nielsen Analytics opt out WebViewClient for [NielsenOptOutActivity] */
class NielsenOptOutWebViewClient(private val activity: NielsenOptOutActivity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String,
    ): Boolean {
        // Only these two exact strings are intercepted; any other URL returns false, so the
        // WebView loads it itself.
        if ("nielsenappsdk://1" == url || "nielsenappsdk://0" == url) {
            // If the activity has no sdk, this block is skipped, but the URL is still consumed by
            // the return true below.
            activity.lazyHolder.value.sdk?.run {
                var status = "FAILED"
                try {
                    val optOutURLString = url.ifEmpty { "NONE" }
                    appLogger?.log('I', "optOutURLString $optOutURLString")
                    val sdkCore = appLogger
                    // Without appLogger the call fails before userOptOut is reached, logging to
                    // Logcat only when NielsenSdk debug is enabled.
                    val results =
                        if (sdkCore == null) {
                            if (NielsenSdk.isDebugEnabled()) {
                                Log.e("NielsenAPPSDK", "userOptOut API - Failed initialization")
                            }
                            false
                        } else if (url.isEmpty()) {
                            sdkCore.logError(18, 'E', "userOptOut API - FAILED; empty or null parameter")
                            false
                        } else {
                            sdkCore.userOptOut(url)
                        }
                    // Only a true result from userOptOut gives SUCCESS; a false result or an
                    // exception leaves FAILED.
                    if (results) status = "SUCCESS"
                } catch (e: Exception) {
                    appLogger?.log('E', "userOptOut API - EXCEPTION; " + e.message)
                } finally {
                    // Runs after success, failure or exception, so every intercepted attempt logs
                    // its outcome once a appLogger exists.
                    appLogger?.log('I', "userOptOut API. %s", status)
                }
            }
            // Returning true stops the WebView from navigating to the intercepted URL.
            return true
        }
        return false
    }
}
