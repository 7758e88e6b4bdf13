/*
 * Sets a sticky container's bottom margin from the navigation bar insets reported to an anchor
 * view. A visible bar taller than 24 dp counts as three-button navigation and gets a 20 dp margin;
 * anything else gets 50 dp. The insets are then consumed.
 */
package app.feed.tabs

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class StickyBottomInsetsListener(
    private val anchorView: View,
    private val stickyContainer: View
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val bottomPx = navInsets.bottom
        val hasNavVisible = insets.isVisible(WindowInsetsCompat.Type.navigationBars())
        val hasSystemGesture = insets.getInsetsIgnoringVisibility(
            WindowInsetsCompat.Type.navigationBars()
        ).bottom

        val density = anchorView.resources.displayMetrics.density
        val tightMargin = (20 * density).toInt()
        val safeMargin = (50 * density).toInt()

        // At density 2.75 the cutoff is 66 px: a visible 132 px bar gets the 55 px margin, while a
        // 44 px bar gets 137 px (50 × 2.75 = 137.5, truncated).
        val threeButtonNav = hasNavVisible && bottomPx > 24 * density
        val targetMarginBottom = if (threeButtonNav) tightMargin else safeMargin
        // A container whose layout params are not ConstraintLayout params keeps its margin
        // unchanged.
        val params = stickyContainer.layoutParams as? ConstraintLayout.LayoutParams
        params?.let {
            it.bottomMargin = targetMarginBottom
            // Reassigning the params requests a new layout, so the new margin takes effect.
            stickyContainer.layoutParams = it
        }
        // Returning CONSUMED stops these insets from reaching the anchor's child views.
        return WindowInsetsCompat.CONSUMED
    }
}
