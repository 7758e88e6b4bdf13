package app.player

import android.view.View
import androidx.compose.runtime.MutableState
import com.quadator.connatixplayersdk.external.ElementsPlayer

/**
 * Waits for the player's view to be attached, then (once) posts the task that starts playback.
 */
class PlayerAttachListener(
    private val watched: View,
    private val view: View,
    private val player: ElementsPlayer,
    private val playerState: MutableState<ElementsPlayer?>
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        watched.removeOnAttachStateChangeListener(this)
        view.post(AttachPlayerTask(view, playerState, player))
    }

    override fun onViewDetachedFromWindow(v: View) {}
}
