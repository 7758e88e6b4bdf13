/*
 * A WebView set up for embedded content: the init block enables wide-viewport layout, JavaScript,
 * plugins and DOM storage, hides over-scroll and the vertical scrollbar, and installs its clients.
 * Link navigations load in place, while a touch listener reports the touched target to an optional
 * UrlClickListener when the finger lifts.
 */
package com.velvera.android.detail.cells.view

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class EmbedWebView : WebView {
    var clickListener: UrlClickListener? = null

    inner class EmbedWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

        /**
         * Loading the URL here and returning true keeps each navigation inside this view instead
         * of handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            loadUrl(url)
            return true
        }
    }
    
    init {
        val settings = this.settings
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.javaScriptEnabled = true
        settings.pluginState = WebSettings.PluginState.ON
        settings.domStorageEnabled = true
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        overScrollMode = View.OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false

        // Remote debugging of web contents is turned on only when the app is built debuggable.
        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }


        webChromeClient = WebChromeClient()

        webViewClient = EmbedWebViewClient()

        // Reports the touched link target to the click listener without consuming the event
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // The extra is null when the touch hit no link or image, so nothing is reported
                // then.
                val extra = hitTestResult.extra
                if (extra != null) {
                    clickListener?.onUrlClick(extra)
                }
            }
            false
        }
    }
    
    interface UrlClickListener {
        fun onUrlClick(url: String)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
}
