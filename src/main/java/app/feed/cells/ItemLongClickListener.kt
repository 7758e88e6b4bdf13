/*
 * Long-press handler for an item in a package cell; it opens the quick action sheet with the
 * item's id, title and share URL.
 */
package app.feed.cells

import android.view.View
import com.velvera.android.feed.cells.IcymiPackageCellDelegate
import com.velvera.android.feed.cells.ICYMIPackageCellModel

class ItemLongClickListener(
    private val cell: IcymiPackageCellDelegate,
    private val item: ICYMIPackageCellModel.Item
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        cell.actionHandler?.apply {
            fragment.showQuickActionSheet(item.id, item.title, item.shareUrl)
        }
        // The long press is consumed even without an action handler.
        return true
    }
}
