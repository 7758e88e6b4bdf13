package webview.hooks

import android.webkit.WebResourceRequest
import android.webkit.WebView

/**
 * One piece of behaviour a post's web view takes on ([HookManager] runs every hook it holds):
 * set up on the web view, told when a page has loaded, and asked about each navigation — true or
 * false settles it, null leaves it to the next hook.
 */
interface WebViewHook {
    fun setUp(webView: WebView)

    fun onPageLoaded(webView: WebView, url: String?)

    fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean?
}
