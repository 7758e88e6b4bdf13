/*
 * A WebView that receives JSON messages from page script through a JavaScript interface bound to
 * postMessage. postMessage turns the "cet", "fullscreen" and "refreshComments" actions into
 * WebEmbedAction values for actionHandler and only logs any other action. setAuthCookieHook and
 * setCommHook add hooks and reattach the hook manager each time. QueryParams.instance must be set
 * before construction, or the constructor throws.
 */
package com.velvera.android.detail.cells.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.google.gson.GsonBuilder
import app.cordial.appendUserAgentSuffix
import webview.hooks.AppDetailsHook
import webview.hooks.CookieSyncHook
import webview.hooks.EnhancedWebViewClient
import webview.hooks.HookIsAppDetailsPredicate
import webview.hooks.HookManager
import logging.Logger2
import app.veltador.cells.QueryParams

class EnhancedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {
    val hookManager = HookManager()

    /**
     * Null drops every parsed action silently. postMessage calls it on the JavaScript bridge
     * thread, not the main thread.
     */
    var actionHandler: ((WebEmbedAction) -> Unit)? = null

    init {
        // Throws IllegalStateException when QueryParams has not been initialized before this view
        // is created or inflated.
        val queryParams = QueryParams.instance
            ?: throw IllegalStateException("BuzzFeedDetailsCellModule must be initialized by calling BuzzFeedDetailModule.initialize")
        val customQuery = queryParams.query
        // Appends the suffix only when it is non-empty and not already in the user agent, so it is
        // never added twice.
        if (customQuery.isNotEmpty() && !settings.userAgentString.contains(customQuery)) {
            settings.userAgentString += " $customQuery"
            Logger2.debug("EnhancedWebView: Set custom user agent suffix: ${settings.userAgentString}")
        }

        settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            javaScriptEnabled = true
            domStorageEnabled = true
            // Runs after the custom query suffix, so this second suffix follows it.
            appendUserAgentSuffix(
                settings,
                context
            )
        }

        overScrollMode = OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false

        webChromeClient = WebChromeClient()

        webViewClient = EnhancedWebViewClient(this)

        // Exposes only the methods annotated with @JavascriptInterface, here postMessage, to page
        // script under this name.
        addJavascriptInterface(this, "BZFD_APP_WEBVIEW")
    }

    @JavascriptInterface
    fun postMessage(data: String) {
        Logger2.debug("EnhancedWebView.postMessage: $data")

        val gson = GsonBuilder().create()
        try {
            val actionData = gson.fromJson(data, WebEmbedActionData::class.java)
            when {
                actionData.action == "cet" -> {
                    // Each element of params.data is serialized back to a JSON string, so a
                    // two-event array yields a list of two strings.
                    val cetActionData = actionData.params?.data
                        ?: throw IllegalArgumentException("CET action data cannot be null")

                    val cetDataList =
                        cetActionData.map { eventData -> gson.toJson(eventData) }

                    actionHandler?.invoke(
                        WebEmbedAction.CetAction(CETActionData(cetDataList))
                    )
                }
                actionData.action == "fullscreen" -> {
                    val fullscreenActionData = actionData.params?.direction
                        ?: throw IllegalArgumentException("Fullscreen action direction cannot be null")
                    actionHandler?.invoke(
                        WebEmbedAction.FullScreenAction(FullScreenActionData(fullscreenActionData))
                    )
                }
                actionData.action == "refreshComments" -> {
                    actionHandler?.invoke(WebEmbedAction.EmptyAction())
                }
                else -> {
                    Logger2.warn("Unknown action: ${actionData.action}")
                }
            }
        } catch (e: Exception) {
            // Catches malformed JSON, missing fields and the IllegalArgumentExceptions thrown
            // above. Any of these drops the message after logging it, without calling
            // actionHandler.
            Logger2.error(e, "Failed to parse message data: $data")
            return
        }
    }

    fun setAuthCookieHook(hook: CookieSyncHook) {
        hookManager.apply {
            // Appends without removing earlier cookie hooks; only onViewRecycled's clear removes
            // them.
            addHook(hook)
            attach(this@EnhancedWebView)
        }
    }

    fun setCommHook(hook: AppDetailsHook) {
        hookManager.apply {
            // Drops any previous AppDetailsHook first, so each rebind leaves exactly one.
            hooks.removeAll(HookIsAppDetailsPredicate)
            addHook(hook)
            attach(this@EnhancedWebView)
        }
    }
}
