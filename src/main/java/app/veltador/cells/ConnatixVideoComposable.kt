/*
 * Shows a Connatix video player in a Compose cell. ConnatixVideoCell passes the model id down to
 * the container as the video id. The container builds the listener and settings and hands the
 * player's view to AndroidView. Every event the player reports is written to the log as its type
 * and payload.
 */
package app.veltador.cells

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.quadator.connatixplayersdk.external.AppSettings
import com.quadator.connatixplayersdk.external.ConnatixPlayerListener
import com.quadator.connatixplayersdk.external.ElementsConfig
import com.quadator.connatixplayersdk.external.ElementsPlayer
import com.quadator.connatixplayersdk.external.EventType
import com.quadator.connatixplayersdk.external.PlaybackMode
import com.quadator.connatixplayersdk.external.PlayerEvent
import com.quadator.connatixplayersdk.external.PlayerSettings
import logging.Logger2

/**
 * The player is built once per video id and kept across recompositions; its config and bundle id
 * are set before play() is called.
 */
@Composable
fun ConnatixPlayerContainer(videoId: String) {
    val context = LocalContext.current

    // A new listener object is made on every recomposition, but only the one from the composition
    // that first builds the player for a video id is handed to it.
    val listener: ConnatixPlayerListener = object : ConnatixPlayerListener {
        override fun receivedConnatixEvent(event: PlayerEvent) {
            val eventType = event.type
            val payload = event.payload
            Logger2.log("Connatix Event Type: $eventType, payload: $payload")
        }
    }

    val appSettings = AppSettings(
        "https://publisher.example",
        "https://play.google.com/store/apps/details?id=com.example.app",
        listOf("entertainment"),
        true,
        false
    )

    val playerSettings = PlayerSettings(
        PlaybackMode.AUTO_PLAY,
        null,
        null
    )

    // The config is rebuilt on every recomposition, but the remember block below reads it only
    // when it builds a player.
    val config = ElementsConfig(
        "CONNATIX_ID_PLACEHOLDER_1",
        "CONNATIX_ID_PLACEHOLDER_2",
        appSettings,
        playerSettings,
        videoId,
        null,
        false,
        null,
        null,
        null,
        null
    )

    // Keyed on videoId, so recompositions with the same id reuse this player and a different id
    // builds and starts a new one.
    val elementsPlayer = remember(videoId) { ElementsPlayer(context, listener).apply {
        // MATCH_PARENT lets the player fill whatever box AndroidView is given, whose size comes
        // from the aspect-ratio modifier.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setConfig(config)
        bundleId = "com.example.app"
        // Event listeners
        listenFor(EventType.PAUSE, false)
        listenFor(EventType.PLAY, false)
        listenFor(EventType.VOLUME_CHANGED, false)
        // Registered after the three specific events, so every other event type also reaches the
        // logging listener.
        listenForAllEvents()
        // Called last, so playback starts with the config, bundle id and event registrations
        // already in place.
        play()
    } }

    // The aspect ratio sets height to width × 9/16, so a 360 dp wide cell gets a 202.5 dp tall
    // player.
    AndroidView(
        factory = { elementsPlayer.rootView },
        modifier = Modifier.aspectRatio(16f / 9f)
    )
}

/**
 * Fills the width and leaves 16 dp below the player, keeping it apart from the next cell.
 */
@Composable
fun ConnatixVideoContent(videoId: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ConnatixPlayerContainer(videoId)
    }
}

@Composable
fun ConnatixVideoCell(model: ConnatixVideoCellModel) {
    ConnatixVideoContent(model.id)
}
