/*
 * Provides a no-argument action that, when run, marks the detail module's overlay as disabled and
 * then hides and disposes the compose view.
 */
package app.detail.fallback

import android.view.View
import androidx.compose.ui.platform.ComposeView
import detail.BuzzFeedDetailModule
import com.velvera.android.detail.fallback.FallbackDetailFragment

/**
 * Sets the module flag and hides the compose view hosting the Connatix player
 */
class HideComposeViewAction(
    private val fragment: FallbackDetailFragment,
    private val composeView: ComposeView
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel
        // Throws IllegalStateException if the module has no instance yet, and the compose view is
        // then left untouched.
        val holder = BuzzFeedDetailModule.instance
            ?: throw IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize")
        holder.isOverlayDisabled = true
        composeView.visibility = View.GONE
        composeView.disposeComposition()
    }
}
