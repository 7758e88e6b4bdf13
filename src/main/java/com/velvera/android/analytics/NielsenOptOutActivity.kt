/*
 * Shows a web page for changing the Nielsen opt out status. onCreate inflates the layout, requires
 * the app bar, spinner, toolbar and web view, builds the binding from them and sets it as content.
 * Only when the launching intent carries a data URI does it configure the web view, attach the
 * Nielsen clients and load that URI; otherwise it logs and finishes. The toolbar's up arrow acts
 * as back.
 */
package com.velvera.android.analytics

import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import app.analytics2.NielsenOptOutWebViewClient
import app.analytics2.NielsenWebChromeClient
import logging.Logger
import app.viewbinding.ActivityOptOutNielsenBinding

import com.velvera.android.AppContainer
import com.velvera.android.component
import com.velvera.android.R

import com.google.android.material.appbar.AppBarLayout

/**
 * An activity that loads the URI it was launched with in a web view, so that the user's
 * Nielsen opt out status can be changed.
 */
class NielsenOptOutActivity : AppCompatActivity() {
    /**
     * This value is resolved from the app container on the first read of its value, not when the
     * activity is built, and onCreate never reads it.
     */
    internal val lazyHolder = lazy {
        AppContainer.get().component.outer.nielsenClient
    }

    private lateinit var webView: WebView
    internal lateinit var binding: ActivityOptOutNielsenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val rootView = layoutInflater.inflate(R.layout.activity_opt_out_nielsen, null, false)

        // Fails with the name of the first required view that the layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // The app bar is not passed to the binding, so this lookup only makes a layout that lacks
        // it fail here.
        ViewBindings.findChildViewById<AppBarLayout>(rootView, R.id.appbar) ?: missingView(R.id.appbar)
        val spinner = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.spinner)
            ?: missingView(R.id.spinner)
        val toolbar = ViewBindings.findChildViewById<Toolbar>(rootView, R.id.toolbar)
            ?: missingView(R.id.toolbar)
        val bindingWebView = ViewBindings.findChildViewById<WebView>(rootView, R.id.webView)
            ?: missingView(R.id.webView)
        // The cast requires a ConstraintLayout as the layout root, or a ClassCastException is
        // thrown.
        binding = ActivityOptOutNielsenBinding(rootView as ConstraintLayout, spinner, toolbar, bindingWebView)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        webView = binding.webView

        val uri: Uri? = intent.data

        if (uri != null) {
            webView.settings.javaScriptEnabled = true
            webView.settings.builtInZoomControls = true
            webView.settings.loadWithOverviewMode = true
            webView.settings.useWideViewPort = true
            webView.settings.displayZoomControls = false
            // The formatted http_user_agent string is appended to the web view's default agent
            // rather than replacing it.
            webView.settings.userAgentString =
                "${webView.settings.userAgentString} ${
                    String.format(
                        applicationContext.getString(R.string.http_user_agent),
                        202603001.toString()
                    )
                }"

            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            val defaultServer = getString(R.string.default_server)
            val preferenceKey = getString(R.string.preference_key_server)
            // Falls back to the default server when the stored value is null.
            val requestedServer = preferences.getString(preferenceKey, defaultServer) ?: defaultServer

            // Any non-default server turns on remote debugging, which applies to every WebView in
            // the process.
            if (requestedServer != getString(R.string.default_server)) {
                WebView.setWebContentsDebuggingEnabled(true)
            }

            webView.webViewClient = NielsenOptOutWebViewClient(this)
            webView.webChromeClient = NielsenWebChromeClient(this)

            webView.loadUrl(uri.toString())
        } else {
            Logger.error("URI is null, unable to load webView")
            // Without a URI nothing is loaded, so the activity closes right after logging.
            this.finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation is handled as a back press and is reported as consumed.
        onBackPressed()
        return true
    }
}
