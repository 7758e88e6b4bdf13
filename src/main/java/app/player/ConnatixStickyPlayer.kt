/*
 * Shows a horizontal strip with an embedded Connatix Elements player on the left, the current
 * video title on the right, and a dismiss button in the top corner. ConnatixPlayerContainer builds
 * the SDK settings objects once and passes them, with one shared player state holder, to the view
 * factory, the view update block and a disposable effect. Player events reach the caller through
 * onPayload, which is wrapped in a State. ConnatixStickyPlayer supplies a callback that copies
 * each payload's title into state that the title text reads.
 */
package app.player

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.quadator.connatixplayersdk.external.AppSettings
import com.quadator.connatixplayersdk.external.ElementsConfig
import com.quadator.connatixplayersdk.external.ElementsPlayer
import com.quadator.connatixplayersdk.external.PlaybackMode
import com.quadator.connatixplayersdk.external.PlayerSettings

import app.timespent.SessionIds

@Composable
fun ConnatixPlayerContainer(
    onPayload: (PlayerPayload) -> Unit
) {
    // The lifecycle owner is a key of the DisposableEffect below, so a new owner disposes the
    // effect and runs it again.
    val lifecycleOwner = LocalLifecycleOwner.current
    
    // The listener is created only once, so it gets this State rather than the lambda itself; it
    // can then read the newest onPayload after recomposition without being rebuilt.
    val rememberedOnPayload = rememberUpdatedState(onPayload)
    // Starts empty and survives recomposition, so the update block can compare against the theme
    // it saw on an earlier pass.
    val lastTheme = remember { mutableStateOf("") }
    
    // This remember has no keys, so the listener lives as long as this composable stays in
    // composition; the second lambda ignores its payload.
    val listener = remember {
        ConnatixEventListener(rememberedOnPayload) { _: PlayerPayload -> }
    }

    val appSettings = remember {
        AppSettings(
            "https://news-app.example",
            "https://play.google.com/store/apps/details?id=com.example.newsapp",
            listOf("entertainment"),
            true,
            false
        )
    }

    val playerSettings = remember {
        PlayerSettings(
            PlaybackMode.AUTO_PLAY,
            null,
            null,
            null,
            null,
            null,
            null,
            true,
            null,
            null,
            null,
            null,
            null
        )
    }

    // The key is a constant string, so the config is built once and is not rebuilt on
    // recomposition. SessionIds.sessionId is read only at that moment.
    val elementsConfig = remember("YOUR_CONNATIX_APP_ID") {
        ElementsConfig(
            "YOUR_CONNATIX_APP_ID",
            "YOUR_CONNATIX_PLACEMENT_ID",
            appSettings,
            playerSettings,
            null,
            null,
            false,
            null,
            SessionIds.sessionId,
            null,
            null
        )
    }

    // Starts null and is the one holder shared by the factory, the update block and the effect
    // below.
    val playerRef = remember { mutableStateOf<ElementsPlayer?>(null) }

    // Of the two keys only lifecycleOwner can change, so it alone restarts the effect.
    DisposableEffect(
        lifecycleOwner,
        "YOUR_CONNATIX_APP_ID",
        effect = PlayerDisposableEffect(lifecycleOwner, playerRef)
    )

    // Compose calls the factory once per view instance and calls the update block after it, then
    // again when state it reads changes.
    AndroidView(
        factory = PlayerFactory(listener, playerRef, elementsConfig),
        modifier = Modifier.fillMaxSize(),
        update = PlayerConfigUpdater(playerRef, elementsConfig, lastTheme)
    )
}

@Composable
fun ConnatixStickyPlayer(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts empty, so the title area stays blank until the first payload arrives.
    val videoTitle = remember { mutableStateOf("") }
    // Keyed on the State object, which never changes, so the same lambda is passed on each
    // recomposition.
    val onPayloadReceived = remember(videoTitle) {
        { payload: PlayerPayload -> videoTitle.value = payload.title }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .border(1.dp, Color.LightGray)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weights split the width left after the 16dp spacer in a 48/52 ratio. The height
            // comes from 16:9; for example, 200dp wide gives 112.5dp tall.
            Box(
                modifier = Modifier
                    .weight(0.48f)
                    .aspectRatio(16f / 9f)
            ) {
                ConnatixPlayerContainer(
                    onPayload = onPayloadReceived
                )
            }

            Spacer(modifier = Modifier.width(16.dp))

            Box(
                modifier = Modifier
                    .weight(0.52f)
                    .padding(end = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = videoTitle.value,
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        }

        // Declared after the Row inside the Box, so it is drawn on top of the strip at its top-end
        // corner.
        IconButton(
            onClick = onDismiss,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(32.dp)
        ) {
            Icon(Icons.Default.Close, contentDescription = "Dismiss")
        }
    }
}
