/*
 * Logs every player event, but forwards only PLAY events that carry a payload. Each payload is
 * wrapped as a PlayerPayload and passed first to the callback currently in callbackState, then to
 * onPlay. Because the state is read when the event arrives, a callback swapped in later is the one
 * called.
 */
package app.player

import androidx.compose.runtime.State
import com.quadator.connatixplayersdk.external.ConnatixPlayerListener
import com.quadator.connatixplayersdk.external.EventType
import com.quadator.connatixplayersdk.external.PlayerEvent
import logging.Logger2

class ConnatixEventListener(
    private val callbackState: State<(PlayerPayload) -> Unit>,
    private val onPlay: (PlayerPayload) -> Unit
) : ConnatixPlayerListener {
    override fun receivedConnatixEvent(event: PlayerEvent) {
        Logger2.log("Connatix Event Type: ${event.type}, payload: ${event.payload}")
        if (event.type == EventType.PLAY) {
            event.payload
                ?.let { PlayerPayload(it) }
                ?.also {
                    callbackState.value(it)
                    onPlay(it)
                }
        }
    }
}
