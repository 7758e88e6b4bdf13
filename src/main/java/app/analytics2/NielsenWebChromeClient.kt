/*
 * Reveals the opt-out WebView and hides its spinner once the page reports full progress, and sends
 * page console output to Logger.
 */
package app.analytics2

import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.velvera.android.analytics.NielsenOptOutActivity
import logging.Logger

/** Nielsen Analytics opt out WebChromeClient for [NielsenOptOutActivity] */
class NielsenWebChromeClient(activity: NielsenOptOutActivity) : WebChromeClient() {
    /**
     * This value is read once at construction, so the activity's binding must already exist when
     * this client is created.
     */
    private val progressBar: ProgressBar = activity.binding.spinner

    override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
        Logger.debug("WebViewChromeClient ${cm.message()} (line ${cm.lineNumber()} of ${cm.sourceId()})")
        // Returning true marks the console message as handled by this client.
        return true
    }

    override fun onProgressChanged(
        view: WebView,
        newProgress: Int,
    ) {
        // Intermediate progress values change nothing, and nothing here shows the spinner again
        // for a later load.
        if (newProgress == 100) {
            progressBar.visibility = View.GONE
            view.visibility = View.VISIBLE
        }
    }
}
