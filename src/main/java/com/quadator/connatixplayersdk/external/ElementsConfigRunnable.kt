/*
 * Loads an Elements player config on a background HandlerThread, then renders it in the player's
 * WebView on the main thread. run() first stores the advertising id. If there is no network, it
 * caches the config and reports a lost connection. Otherwise it signals early player init and
 * posts the settings update and HTML rendering to the main looper. The handler thread is quit on
 * both paths, so each runnable is a one-shot job.
 */
package com.quadator.connatixplayersdk.external

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

import com.quadator.connatixplayersdk.internal.API
import com.quadator.connatixplayersdk.internal.managers.HTMLFactory
import com.quadator.connatixplayersdk.internal.managers.TagType
import com.quadator.connatixplayersdk.internal.models.HTMLStruct
import com.quadator.connatixplayersdk.internal.models.Mode

import kotlinx.serialization.json.Json

internal class ElementsConfigRunnable(
    private val player: ConnatixPlayer,
    private val config: ElementsConfig,
    private val handlerThread: HandlerThread
) : Runnable {

    companion object {
        @JvmSynthetic
        internal fun notifyConnectionLost(player: ConnatixPlayer) {
            // Reports false directly, because run() calls this only after its own connectivity
            // check has failed.
            player.weakListener?.get()?.onConnectionChange(false)
        }

        @JvmSynthetic
        internal fun renderElementsHtml(
            player: ConnatixPlayer,
            config: ElementsConfig,
            isDebugMode: Boolean
        ) {
            // The serialized JSON becomes the content of the render script tag built below.
            val jsonConfig = Json.encodeToString(ElementsConfig.serializer(), config)

            val omsdkOne = HTMLFactory.formHTMLTag(
                TagType.genericScriptTag,
                "//cdn.videoplayer.example/p/plugins/videoplayer.omsdk.service-1.4.13.js",
                "",
                PlayerType.ELEMENTS,
                isDebugMode
            )
            val omsdkTwo = HTMLFactory.formHTMLTag(
                TagType.genericScriptTag,
                "//cdn.videoplayer.example/p/plugins/videoplayer.omsdk.session.client-1.4.13.js",
                "",
                PlayerType.ELEMENTS,
                isDebugMode
            )
            val omsdkThree = HTMLFactory.formHTMLTag(
                TagType.genericScriptTag,
                "//cdn.videoplayer.example/p/plugins/videoplayer.omsdk.validation.verification-1.4.13.js",
                "",
                PlayerType.ELEMENTS,
                isDebugMode
            )
            val strBody = HTMLFactory.formHTMLTag(
                TagType.titleTag,
                "",
                "Video Player",
                PlayerType.ELEMENTS,
                isDebugMode
            )
            // The player script content is the API path built from customerId, playerId and the
            // debug flag, so the loaded library follows the same flag as the tags.
            val strPlayer = HTMLFactory.formHTMLTag(
                TagType.playerScriptTag,
                "",
                API.ELEMENTS.apiPath(config.customerId, config.playerId, isDebugMode),
                PlayerType.ELEMENTS,
                isDebugMode
            )
            val strConfig = HTMLFactory.formHTMLTag(
                TagType.renderScriptTag,
                "",
                jsonConfig,
                PlayerType.ELEMENTS,
                isDebugMode
            )
            //Build the HTML code needed to render the player
            val html = HTMLFactory.getHTMLCode(
                HTMLStruct(strBody + omsdkOne + omsdkTwo + omsdkThree, strPlayer, strConfig, Mode.scriptInBody)
            )

            //Notify the general listener about received HTML code
            player.weakListener?.get()?.receivedHTMLString(html)

            // When set, servingDebugEnvironment is appended as a cnxEnv query parameter to the
            // base URL. For example, a value of qa yields ?cnxEnv=qa, while null leaves the plain
            // base URL.
            val trainingSlug = if (player.servingDebugEnvironment != null) {
                "?cnxEnv=" + player.servingDebugEnvironment
            } else ""

            player.playerWebView.loadDataWithBaseURL(
                "https://videoplayer.example$trainingSlug",
                html,
                "text/html; charset=UTF-8",
                "UTF-8",
                null
            )
        }
    }

    override fun run() {
        val applicationContext = player.context.applicationContext

        // Fetched here, off the main thread and before the connectivity check, so the id is stored
        // even when the config is only cached.
        player.advertisingId = player.getAdvertisingId(applicationContext)

        if (!player.isNetworkConnected()) {
            // Caching lets the network callback's onAvailable replay this config through setConfig
            // once the network returns, as long as the player has not rendered yet.
            player.cachedElementsConfig = config
            Handler(Looper.getMainLooper()).post {
                notifyConnectionLost(player)
            }
            // Quitting before the return ends this one-shot thread on the offline path as well.
            handlerThread.quit()
            return
        }

        // A null useContentOnlyDomain counts as false. The same flag drives the API path and every
        // tag built for this render.
        val isDebugMode = config._appSettings.useContentOnlyDomain ?: false

        player.signalEarliestPlayerInit(
            config.playerId,
            config.customerId,
            isDebugMode
        )

        // App settings are updated inside the same post, so they are in place before the HTML is
        // built and loaded. Posted to the main looper, the WebView's thread: View.post from this
        // thread is only safe once the view is attached, and the player is still being attached.
        Handler(Looper.getMainLooper()).post {
            //update app settings from elements config
            player.updateAppSettingsFor(config)
            //render html for elements
            renderElementsHtml(
                player = player,
                config = config,
                isDebugMode = isDebugMode
            )
        }
        //quit handler
        handlerThread.quit()
    }
}
