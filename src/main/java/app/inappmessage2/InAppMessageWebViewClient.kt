/*
 * After each page load, injects the script read from the activity, then asks the page to report
 * its scroll height to the bridge's getContentHeight, which sizes the card; when the script is
 * null, neither runs. Both overloads of shouldOverrideUrlLoading hand the URL to activity.openUrl
 * and return true, so the WebView itself never navigates.
 */
package app.inappmessage2

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pritevan.feature.inappmessage.ui.activity.InAppMessageActivity

class InAppMessageWebViewClient(val activity: InAppMessageActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        val activity = this.activity
        val js = InAppMessageContentScript.read(activity)
        if (js != null) {
            val webView = activity.binding.webView
            webView.evaluateJavascript(js, null)
            val scrollHeightJs = "Android.getContentHeight(document.documentElement.scrollHeight);"
            webView.evaluateJavascript(scrollHeightJs, null)
        }
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        activity.openUrl(url)
        return true
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url?.toString()
        activity.openUrl(url)
        return true
    }
}
