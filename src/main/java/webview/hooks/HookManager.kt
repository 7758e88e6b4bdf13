/*
 * Keeps hooks in insertion order and fans WebView events out to them. For URL overrides, the first
 * hook returning non-null decides, so [null, true, false] yields true; when no hook answers, the
 * result is false.
 */
package webview.hooks

import android.webkit.WebResourceRequest
import android.webkit.WebView

class HookManager {
    val hooks = mutableListOf<WebViewHook>()

    fun addHook(hook: WebViewHook) {
        hooks.add(hook)
    }

    fun attach(webView: WebView) {
        hooks.forEach { it.setUp(webView) }
    }

    fun notifyPageFinished(webView: WebView, url: String?) {
        hooks.forEach { it.onPageLoaded(webView, url) }
    }

    fun shouldOverrideUrl(view: WebView, request: WebResourceRequest): Boolean {
        hooks.forEach { hook ->
            when (val handled = hook.shouldOverrideUrlLoading(view, request)) {
                null -> Unit
                else -> return handled
            }

        }
        return false
    }
}
