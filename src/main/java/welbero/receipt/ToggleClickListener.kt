/*
 * On a click, flips a receipt row's expanded state and has the adapter rebind that row's position.
 */
package welbero.receipt

import android.view.View

class ToggleClickListener(
    val item: WelberoReceiptItemCellModel,
    val adapter: WelberoReceiptAdapter,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        item.visible = !item.visible
        adapter.notifyItemChanged(position)
    }
}
