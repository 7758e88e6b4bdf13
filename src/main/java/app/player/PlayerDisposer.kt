package app.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quadator.connatixplayersdk.external.ElementsPlayer

/**
 * Ends what PlayerDisposableEffect started: removes the lifecycle observer and stops and forgets
 * the player.
 */
class PlayerDisposer(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver,
    private val playerState: MutableState<ElementsPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
        playerState.value?.let { runCatching { it.stopPlayer() } }
        playerState.value = null
    }
}
