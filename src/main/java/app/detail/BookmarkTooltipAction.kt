/*
 * Shows the bookmark tooltip anchored to the toolbar's bookmark menu view, or waits until that
 * view is attached to a window.
 */
package app.detail

import android.view.View
import androidx.core.view.ViewCompat
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.detail.page.R
import tooltip.createBuzzFeedTooltip

class BookmarkTooltipAction(
    val activity: DetailPageActivity
) : Function0<Unit> {
    override fun invoke() {
        // Each lookup returns on null, so no tooltip appears while the menu, its bookmark item or
        // the item's view is missing.
        val menu = activity.menu ?: return
        val bookmarkItem = menu.findItem(R.id.menu_bookmark) ?: return
        val bookmarkViewInToolbar = activity.findViewById<View>(bookmarkItem.itemId) ?: return
        if (ViewCompat.isAttachedToWindow(bookmarkViewInToolbar)) {
            // TooltipConfigurator fills in the tooltip's layout and text for this activity.
            val balloon = activity.createBuzzFeedTooltip(activity, TooltipConfigurator(activity), true)
            wm.e.l(balloon, bookmarkViewInToolbar)
        } else {
            // The tooltip needs an attached anchor, so wait until the menu view is attached
            bookmarkViewInToolbar.addOnAttachStateChangeListener(AttachedToWindowListener(bookmarkViewInToolbar, activity))
        }
    }
}
