/*
 * A WebView for embeds with JavaScript and DOM storage enabled, a wide viewport, and no overscroll
 * or scrollbar. It sets its own client and touch listener. Its hook manager starts with one embed
 * hook that forwards clicked URLs to clickListener.
 */
package com.velvera.android.detail.cells.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import webview.hooks.EmbedWebViewClient
import webview.hooks.EmbedWebViewTouchListener
import webview.hooks.HookManager
import webview.hooks.TwitterEmbedHook

class EmbedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {
    interface ClickListener {
        fun onClick(url: String)
    }

    val hookManager = HookManager()

    var clickListener: ClickListener? = null

    init {
        hookManager.apply {
            // The lambda reads clickListener at click time, so the listener can be set after
            // construction; while it is null, clicks are dropped.
            addHook(
                TwitterEmbedHook { url ->
                    clickListener?.onClick(url)
                }
            )
        }

        settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        overScrollMode = WebView.OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false

        webChromeClient = WebChromeClient()

        webViewClient = EmbedWebViewClient(this)

        setOnTouchListener(EmbedWebViewTouchListener(this))

        // Runs last so the manager attaches after the hook, clients and settings are in place.
        hookManager.attach(this)
    }
}
