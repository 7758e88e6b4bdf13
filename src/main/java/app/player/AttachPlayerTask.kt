/*
 * Starts playback on a posted run and ties the player's teardown to its view leaving the window.
 * run calls play and logs any failure. If the view is already detached, it stops the player at
 * once. Otherwise it registers a PlayerDetachListener, which does the same on the next detach and
 * then unregisters itself.
 */
package app.player

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.core.view.ViewCompat
import com.quadator.connatixplayersdk.external.ElementsPlayer
import logging.Logger2

class AttachPlayerTask(
    private val view: View,
    private val playerState: MutableState<ElementsPlayer?>,
    private val player: ElementsPlayer
) : Runnable {
    class PlayerDetachListener(
        private val view: View,
        private val state: MutableState<ElementsPlayer?>,
        private val player: ElementsPlayer
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        override fun onViewDetachedFromWindow(v: View) {
            view.removeOnAttachStateChangeListener(this)
            runCatching { player.stopPlayer() }
            // The shared state is cleared only while it still holds this player, so a newer player
            // stored there in the meantime is kept.
            if (state.value == player) state.value = null
        }
    }
    override fun run() {
        runCatching { player.play() }.onFailure { Logger2.logException(it, "Connatix play() failed after attach") }
        val attached = ViewCompat.isAttachedToWindow(view)
        if (!attached) {
            runCatching { player.stopPlayer() }
            if (playerState.value == player) playerState.value = null
        } else {
            view.addOnAttachStateChangeListener(PlayerDetachListener(view, playerState, player))
        }
    }
}
