/*
 * View callback that applies the config to the current player. It does nothing when no player is
 * stored, or when configIdState already holds the fixed id. Otherwise it sets the config and
 * records the id. If the view is in a window, it also posts an ActionRunnable for the player.
 */
package app.player

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.core.view.ViewCompat
import com.quadator.connatixplayersdk.external.ElementsConfig
import com.quadator.connatixplayersdk.external.ElementsPlayer
import cordial2.ActionRunnable

class PlayerConfigUpdater(
    private val playerState: MutableState<ElementsPlayer?>,
    private val config: ElementsConfig,
    private val configIdState: MutableState<String>
) : (View) -> Unit {
    override fun invoke(v: View) {
        val player = playerState.value ?: return
        val id = "00000000-0000-0000-0000-000000000000"
        if (configIdState.value != id) {
            player.setConfig(config)
            configIdState.value = id
            if (ViewCompat.isAttachedToWindow(v)) {
                v.post(ActionRunnable(player, 1))
            }
        }
    }
}
