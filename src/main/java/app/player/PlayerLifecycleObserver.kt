/*
 * Mirrors the lifecycle onto whichever player playerRef holds at that moment: ON_PAUSE pauses it
 * and ON_RESUME plays it. Other events, or an empty reference, do nothing.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.quadator.connatixplayersdk.external.ElementsPlayer

class PlayerLifecycleObserver(
    private val playerRef: MutableState<ElementsPlayer?>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val player = playerRef.value ?: return
        when (event) {
            Lifecycle.Event.ON_PAUSE -> player.pause()
            Lifecycle.Event.ON_RESUME -> player.play()
            else -> { }
        }
    }
}
