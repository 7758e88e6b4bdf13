/*
 * Opens the fragment's quick action sheet for the long-pressed item, passing its id, title and
 * share URL, if a binder is attached.
 */
package app.feed.cells

import android.view.View
import com.velvera.android.feed.cells.CellAdapter
import com.velvera.android.feed.cells.QcuCellModel

class CardLongClickListener(
    private val cell: CellAdapter,
    private val item: QcuCellModel.QcuItem2
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        cell.binder?.apply {
            fragment.showQuickActionSheet(item.id, item.title, item.shareUrl)
        }
        // Returning true consumes the long press even when there is no binder, so no click follows
        // it.
        return true
    }
}
