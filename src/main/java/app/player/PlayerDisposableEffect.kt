/*
 * Body for a DisposableEffect. Each run adds a new PlayerLifecycleObserver to the owner's
 * lifecycle, then returns a PlayerDisposer built from the owner, that observer and the player
 * state. Compose disposes that result when the effect leaves or restarts.
 */
package app.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.quadator.connatixplayersdk.external.ElementsPlayer

class PlayerDisposableEffect(
    private val owner: LifecycleOwner,
    private val playerState: MutableState<ElementsPlayer?>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = PlayerLifecycleObserver(playerState)
        owner.lifecycle.addObserver(observer)
        return PlayerDisposer(owner, observer, playerState)
    }
}
