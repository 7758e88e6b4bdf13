package app.detail.fallback

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.player.ConnatixStickyPlayer
import com.velvera.android.detail.fallback.FallbackDetailFragment

/**
 * Composable for Connatix Player within the compose view
 */
class ConnatixPlayerContent(
    private val fragment: FallbackDetailFragment,
    private val composeView: ComposeView
) {
    @Composable
    operator fun invoke() {
        // Gets a hide action bound to this fragment and view, so the player can remove its own
        // host.
        ConnatixStickyPlayer(
            // pass in function that hides the player
            HideComposeViewAction(fragment, composeView)
        )
    }
}
