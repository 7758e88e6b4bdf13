/*
 * Builds a JSON description of the app's theme, OS and build metadata, feature versions and user
 * details after each page load. It assigns that description to a window global through
 * evaluateJavascript so page scripts can read it. The URL gate, theme, user details and feature
 * list all come from the constructor. The analytics module must hold an instance before a gated
 * page finishes loading.
 */
package webview.hooks

import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.analytics2.AnalyticsModule
import logging.Logger2
import com.velvera.android.analytics.calrolin.data.CommonMetadataProperties
import org.json.JSONObject

/**
 * WebViewHook that exposes app, feature and user details to the page as `window.BZFD_APP`.
 */
open class AppDetailsHook(
    private val supportedFeatures: List<String>,
    private val userInterfaceStyleProvider: () -> String,
    private val userDetailsProvider: () -> Map<String, Any>,
    private val shouldPrepareHandler: (url: String?) -> Boolean
) : WebViewHook {

    private val type = "bf_app"

    final override fun setUp(webView: WebView) {
    }

    final override fun onPageLoaded(webView: WebView, url: String?) {
        // The gate is checked on every load, so the same WebView can expose details on some pages
        // and not on others.
        if (!shouldPrepareHandler(url)) {
            return
        }
        // Throws instead of injecting partial details when AnalyticsModule has no instance.
        val analyticsModule = AnalyticsModule.instance ?: throw IllegalArgumentException(
            "BuzzfeedAnalyticsModule must be initialized by calling BuzzfeedAnalyticsModule.initialize"
        )

        val appDetails = JSONObject().apply {
            put(
                "theme",
                userInterfaceStyleProvider()
            )
            put("os", "android")
            // Unchecked cast: metadata of any other type throws ClassCastException here.
            val clientDetails = analyticsModule.metadata as CommonMetadataProperties
            put("os_version", clientDetails.os_version)
            put("app_version", clientDetails.app_version)
            put("build_number", clientDetails.build_number)
            put("device", clientDetails.client_id)
        }

        val features = JSONObject().apply {
            supportedFeatures.forEach { feature ->
                val version = featureVersions[feature] ?: run {
                    Logger2.i("Unknown feature '$feature', using default version")
                    1
                }
                put(feature, JSONObject().apply { put("version", version) })
            }
        }

        val userDetails = JSONObject().apply {
            userDetailsProvider().forEach { (key, value) -> put(key, value) }
        }

        val details = JSONObject().apply {
            put("type", type)
            put("feature_support", features)
            put("app_details", appDetails)
            put("user_details", userDetails)
        }
        // JSON text is a valid JavaScript literal, so it is spliced into the script without
        // quoting, and the empty callback discards the result.
        val script = "window.BZFD_APP = ${details.toString()};"
        webView.evaluateJavascript(script) {}
    }

    final override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean? = null

    companion object {
        /**
         * Only entries whose names also appear in supportedFeatures ever reach the page.
         */
        private val featureVersions = mapOf(
            "authRefresh" to 1,
            "cet" to 3,
            "cordial" to 1,
            "fullscreen" to 2,
            "refreshComments" to 1
        )
    }
}
