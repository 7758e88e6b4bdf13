/*
 * Forwards page-finished and URL-override events from an EmbedWebView to its hookManager, so hooks
 * decide navigation; when no hook answers, loading proceeds in the WebView.
 */
package webview.hooks

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velvera.android.detail.cells.webview.EmbedWebView

class EmbedWebViewClient(private val webView: EmbedWebView) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        webView.hookManager.notifyPageFinished(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        webView.hookManager.shouldOverrideUrl(view, request)
}
