/*
 * Routes page-finished and URL-override events from an EnhancedWebView to its hookManager. It
 * answers HTTP auth challenges with credentials from QueryParams, but only for hosts that pass the
 * UrlUtils check.
 */
package webview.hooks

import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velvera.android.detail.cells.webview.EnhancedWebView
import app.veltador.cells.QueryParams
import com.velvera.commonutils.UrlUtils

class EnhancedWebViewClient(private val webView: EnhancedWebView) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        webView.hookManager.notifyPageFinished(view, url)
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView,
        handler: HttpAuthHandler,
        host: String,
        realm: String
    ) {
        // The host is wrapped as an https URL only for this check; other hosts get the default
        // WebViewClient handling, which cancels the request.
        if (!UrlUtils.isBuzzfeedUrl("https://$host/")) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
            return
        }
        val module = QueryParams.instance ?: throw IllegalStateException(
            "BuzzFeedDetailsCellModule must be initialized by calling BuzzFeedDetailModule.initialize"
        )
        // Pair order matters: first is passed as the username and second as the password.
        val credentials = module.params
        handler.proceed(
            credentials.first,
            credentials.second
        )
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean = webView.hookManager.shouldOverrideUrl(view, request)
}
