package app.detail.fallback

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.velvera.android.detail.fallback.FallbackDetailFragment
import theme.BuzzFeedTheme

/**
 * Composable for Connatix sticky player asset
 */
internal class ConnatixPlayerLambda(
    private val fragment: FallbackDetailFragment,
    private val composeView: ComposeView
) {
    @Composable // identifies that this is a block requiring a composition context
    operator fun invoke() {
        BuzzFeedTheme.applyTheme(false) {
            // A new ConnatixPlayerContent is built on each composition; it only holds the fragment
            // and view.
            ConnatixPlayerContent(fragment, composeView)()
        }
    }
}
