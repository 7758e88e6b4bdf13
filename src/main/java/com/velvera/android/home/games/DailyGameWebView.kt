/*
 * Hosts a web game in a WebView and turns what the page reports into Kotlin callbacks. Messages
 * that the page posts arrive through a JavaScript interface object as JSON text. That text is
 * parsed and handed to gameMessageListener together with its messageType. After each page load, a
 * script installs a single message hook that forwards only events whose origin hostname is in a
 * fixed set of domains or their subdomains. A second script reads a saved localStorage entry,
 * which handleGameResult sorts by its content; only text containing "subscribe" reaches
 * gameStateListener.
 */
package com.velvera.android.home.games

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import app.data.room.PyramidGameResult
import com.velvera.android.AppContainer
import com.google.gson.Gson
import logging.Logger2
import org.json.JSONObject

class DailyGameWebView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : WebView(context, attrs) {
        // When this is null the saved state is never deserialized, because the safe call skips
        // evaluating its argument.
        var gameStateListener: ((PyramidGameResult) -> Unit)? = null
        // Receives the messageType, or null when the field is absent, along with the whole parsed
        // object.
        var gameMessageListener: ((messageType: String?, payload: JSONObject) -> Unit)? = null

        init {
            settings.javaScriptEnabled = true
            // DOM storage must be on for the localStorage read that runs after each page load.
            settings.domStorageEnabled = true

            addJavascriptInterface(
                object {
                    @JavascriptInterface
                    fun handleMessage(message: String) {
                        try {
                            val json = JSONObject(message)
                            val messageType: String? = json.optString("messageType", null)
                            gameMessageListener?.invoke(messageType, json)
                        } catch (e: Exception) {
                            // A message that is not a JSON object, such as a bare number or
                            // malformed text, is logged here and dropped.
                            Logger2.e(e, "Failed to parse JS postMessage payload: %s", message)
                        }
                    }
                },
                "AndroidInterface",
            )

            webViewClient =
                object : WebViewClient() {
                    override fun onPageFinished(
                        view: WebView,
                        url: String,
                    ) {
                        // The window flag set by the script below keeps repeated onPageFinished
                        // calls for the same document from adding duplicate message hooks.
                        super.onPageFinished(view, url)

                        // Bridge JS postMessage -> native callbacks
                        view.evaluateJavascript(
                            """
                            (function() {
                                if (window.__hostAppPostMessageHookInstalled) return;
                                window.__hostAppPostMessageHookInstalled = true;

                                window.addEventListener('message', function(event) {
                                    try {
                                        var origin = (event && event.origin) ? event.origin : "";
                                        var host = origin ? new URL(origin).hostname : "";
                                        if (host === 'lilsnack.com' || host.endsWith('.lilsnack.com') || host === 'lilsnack.co' || host.endsWith('.lilsnack.co')) {
                                            AndroidInterface.handleMessage(JSON.stringify(event.data));
                                        }
                                    } catch (e) {
                                        // swallow
                                    }
                                });
                            })();
                            """.trimIndent(),
                            null,
                        )

                        // 👀 Inject JS to read localStorage value from pyramidScheme
                        val js = """localStorage.getItem("pyramidScheme")"""

                        // The callback gets the value JSON-encoded: a missing key yields the text
                        // null, and a stored string arrives quoted with its inner quotes escaped.
                        view.evaluateJavascript(js) { result ->
                            handleGameResult(result)
                        }
                    }
                }
        }

        private fun handleGameResult(jsonResult: String?) {
            // An empty result and the literal text null, which is what a missing key produces,
            // both stop here.
            if (jsonResult.isNullOrEmpty() || jsonResult == "null") return

            try {
                // For example "{\"a\":1}" with its outer quotes becomes {"a":1}, which Gson can
                // then parse.
                val unescapedJson =
                    jsonResult
                        .trim('"') // remove wrapping quotes
                        .replace("\\\"", "\"") // unescape inner quotes

                when {
                    // Branch order matters: text containing subscribe is treated as a pyramid
                    // result even if it also contains one of the later markers.
                    unescapedJson.contains("subscribe") -> {
                        val gson: Gson = AppContainer.Companion.get().gson.get()
                        gameStateListener?.invoke(gson.fromJson(unescapedJson, PyramidGameResult::class.java))
                    }

                    // ✅ Phoneword
                    unescapedJson.contains("phonewordSaveState") -> {
                        Logger2.d("Found phonewordSaveState: %s", unescapedJson)
                    }

                    // ✅ Placenames
                    unescapedJson.contains("gdc.placenames") -> {
                    }

                    else -> {
                        Logger2.d("Unrecognized saveState format: $unescapedJson")
                    }
                }
            } catch (e: Exception) {
                // Errors from both the unescaping and Gson end up here, so a bad save only
                // produces a log entry.
                Logger2.e(e, "Failed to parse game result: %s", jsonResult)
            }
        }
    }
