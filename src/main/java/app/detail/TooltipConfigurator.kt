/*
 * Fills the bookmark tooltip builder with its layout, shared defaults, a position and the popup
 * text from resources. It adds one more setting when bookmarks are cached.
 */
package app.detail

import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.page.R
import tooltip.applyDefaults

class TooltipConfigurator(
    val activity: DetailPageActivity
) : Function1<wm.e.a_2, Unit> {
    override fun invoke(balloonConfig: wm.e.a_2) {
        with(balloonConfig) {
            y = R.layout.tooltip_bookmark
            // Defaults are applied after the layout is set and before the later assignments, so
            // those later values override any defaults.
            applyDefaults()
            m = wm.a_2.TOP
            O = activity.getString(R.string.pref_bookmark_popup)
            if (activity.viewModel.bookmarkRepository.bookmarkCache.getAll().isNotEmpty()) {
                P = 0
            }
        }
    }
}
