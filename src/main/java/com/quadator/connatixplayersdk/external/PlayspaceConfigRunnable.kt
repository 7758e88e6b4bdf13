/*
 * Loads a Playspace player config on a background HandlerThread, then renders it in the player's
 * WebView on the main thread. run() stores the advertising id and then checks connectivity. When
 * offline, it caches the config for later replay, reports the loss and stops. Otherwise it signals
 * early player init and posts renderPlayspaceHtml to the main looper. That helper applies app
 * settings, serializes the config, assembles the tags through HTMLFactory, hands the page to the
 * listener and loads it.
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

internal class PlayspaceConfigRunnable(
    private val player: ConnatixPlayer,
    private val config: PlayspaceConfig,
    private val handlerThread: HandlerThread
) : Runnable {

    companion object {
        @JvmSynthetic
        internal fun notifyConnectionLost(player: ConnatixPlayer) {
            // Reports false directly, since it is called only after run() has found no network.
            player.weakListener?.get()?.onConnectionChange(false)
        }

        @JvmSynthetic
        internal fun renderPlayspaceHtml(
            player: ConnatixPlayer,
            config: PlayspaceConfig,
            isDebugMode: Boolean
        ) {
            // Settings are applied inside the helper, before serialization and HTML building, so
            // every caller of this helper gets the updated settings in the page.
            player.updateAppSettingsFor(config)

            val jsonConfig = Json.encodeToString(PlayspaceConfig.serializer(), config)

            val omsdkOne = HTMLFactory.formHTMLTag(
                TagType.genericScriptTag,
                "//cdn.videoplayer.example/p/plugins/videoplayer.omsdk.service-1.4.13.js",
                "",
                PlayerType.PLAYSPACE,
                isDebugMode
            )

            val omsdkTwo = HTMLFactory.formHTMLTag(
                TagType.genericScriptTag,
                "//cdn.videoplayer.example/p/plugins/videoplayer.omsdk.session.client-1.4.13.js",
                "",
                PlayerType.PLAYSPACE,
                isDebugMode
            )
            val omsdkTree = HTMLFactory.formHTMLTag(
                TagType.genericScriptTag,
                "//cdn.videoplayer.example/p/plugins/videoplayer.omsdk.validation.verification-1.4.13.js",
                "",
                PlayerType.PLAYSPACE,
                isDebugMode
            )
            val strBody = HTMLFactory.formHTMLTag(
                TagType.titleTag,
                "",
                "Video Player",
                PlayerType.PLAYSPACE,
                isDebugMode
            )
            // The player script content is the API path from customerId, playerId and the debug
            // flag, matching the flag passed to every other tag.
            val strPlayer = HTMLFactory.formHTMLTag(
                TagType.playerScriptTag,
                "",
                API.PLAYSPACE.apiPath(config.customerId, config.playerId, isDebugMode),
                PlayerType.PLAYSPACE,
                isDebugMode
            )
            val strConfig = HTMLFactory.formHTMLTag(
                TagType.renderScriptTag,
                "",
                jsonConfig,
                PlayerType.PLAYSPACE,
                isDebugMode
            )
            val htmlStruct = HTMLStruct(
                strBody + omsdkOne + omsdkTwo + omsdkTree,
                strPlayer,
                strConfig,
                Mode.scriptInBody
            )
            //Build the HTML code needed to render the player
            val html = HTMLFactory.getHTMLCode(
                htmlStruct
            )

            //Notify the general listener about received HTML code
            player.weakListener?.get()?.receivedHTMLString(html)

            // A non-null servingDebugEnvironment such as qa turns the base URL suffix into
            // ?cnxEnv=qa; null leaves it empty.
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

        // Fetched off the main thread and before the connectivity check, so it is stored even on
        // the offline path.
        player.advertisingId = player.getAdvertisingId(applicationContext)

        if (!player.isNetworkConnected()) {
            // The network callback replays this cached config through setConfig when the network
            // returns, provided the player has not rendered.
            player.cachedPlayspaceConfig = config
            Handler(Looper.getMainLooper()).post {
                notifyConnectionLost(player)
            }
            // Quit before returning, so the thread ends on the offline path too.
            handlerThread.quit()
            return
        }

        // A null useContentOnlyDomain means false.
        val isDebugMode = config._appSettings.useContentOnlyDomain ?: false

        player.signalEarliestPlayerInit(
            config.playerId,
            config.customerId,
            isDebugMode
        )

        // Rendering touches the WebView, so it is posted to the WebView's thread (the main looper:
        // View.post from this thread is only safe once the view is attached).
        Handler(Looper.getMainLooper()).post { renderPlayspaceHtml(player, config, isDebugMode) }
        //quit handler
        handlerThread.quit()
    }
}
