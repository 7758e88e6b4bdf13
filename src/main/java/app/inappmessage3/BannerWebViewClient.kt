package app.inappmessage3

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pritevan.feature.inappmessage.ui.banner.InAppMessageBannerView
import app.inappmessage2.InAppMessageContentScript

/**
 * BannerWebViewClient is responsible for
 * - overriding any redirections within the web app
 * - subscribe to the PageFinished event to inject the JsContentScript
 */
internal class BannerWebViewClient(
    private val banner: InAppMessageBannerView,
) : WebViewClient() {

    /**
     * shouldOverrideUrlLoading variant receiving the URL as a string
     */
    @Suppress("deprecation")
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?,
    ): Boolean {
        // disabling any redirections within the web app
        banner.c(url)
        // Returning true stops the WebView from navigating. Instead, the URL, which may be null,
        // is handed to banner.c.
        return true
    }

    /**
     * shouldOverrideUrlLoading variant receiving a [WebResourceRequest]
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean {
        // disabling any redirections within the web app
        banner.c(request?.url?.toString())
        return true
    }

    override fun onPageFinished(
        view: WebView,
        url: String,
    ) {
        super.onPageFinished(view, url)
        // once the page has finished its load we can run
        // JS scripts on it
        val jsContentScript = InAppMessageContentScript.read(banner.context)
        // Without a content script neither script runs, so no content height is ever reported
        // back.
        jsContentScript?.let {
            // The height script runs after the content script. scrollHeight comes back through the
            // bridge's getContentHeight, which scales it by display density.
            banner.c.d.run {
                // evaluate JS script logic to register
                // events with coming interactions from message
                evaluateJavascript(jsContentScript, null)
                // calculated dynamic height of the view based on JS
                evaluateJavascript(
                    "Android.getContentHeight(document.documentElement.scrollHeight);",
                    null,
                )
            }
        }
    }
}
