/*
 * Shows a web page in a WebView, taking the URL from the launching intent's data. JavaScript and
 * pinch zoom are on, the on-screen zoom buttons are hidden, and the layout uses a wide viewport
 * scaled to overview. Page and chrome callbacks go to the Gdpr clients, and loadValidUrl loads
 * further URLs only when they start with an HTTP(S) scheme.
 */
package com.velvera.consent.gdpr.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.velvera.consent.R
import app.consent.gdpr.GdprWebChromeClient
import app.consent.gdpr.GdprWebViewClient
import logging.Logger2

@SuppressLint("SetJavaScriptEnabled")
class GDPRWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gdpr_webview)
        val url = intent.data.toString()

        val webView = findViewById<WebView>(R.id.webview).apply {
            settings.javaScriptEnabled = true
            settings.builtInZoomControls = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true

            settings.displayZoomControls = false

            settings.supportMultipleWindows()
            webChromeClient = GdprWebChromeClient(this, this@GDPRWebViewActivity)
            webViewClient = GdprWebViewClient(this, this@GDPRWebViewActivity)
        }

        webView.loadUrl(url)
    }

    companion object {
        @JvmStatic
        fun loadValidUrl(activity: GDPRWebViewActivity, webview: WebView, url: String) {
            Logger2.log("URL: $url")

            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                // Only URLs with an HTTP(S) prefix are loaded
                Logger2.warn("URL does not start with HTTP(S)")
                return
            } else {
                webview.loadUrl(url)
            }
        }
    }
}
