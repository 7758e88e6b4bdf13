/*
 * Attaches StickyBottomInsetsListener to the anchor and requests an inset pass, so the margin is
 * set without waiting for the next inset change.
 */
package app.feed.tabs

import android.view.View
import androidx.core.view.ViewCompat

object StickyInsets {

    fun applyStickyBottomInsets(anchorView: View, stickyContainer: View) {
        val listener = StickyBottomInsetsListener(anchorView, stickyContainer)
        ViewCompat.setOnApplyWindowInsetsListener(anchorView, listener)
        ViewCompat.requestApplyInsets(anchorView)
    }
}
