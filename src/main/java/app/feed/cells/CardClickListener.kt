/*
 * Handles a tap on a card. It builds a click payload tagged with card ItemData and the holder's
 * adapter position, and publishes it on the adapter's click relay. It then opens the item through
 * the fragment's view model, but only when a binder is attached.
 */
package app.feed.cells

import android.view.View
import app.payloads.PackageItemClickPayload
import com.velvera.android.feed.cells.CellAdapter
import com.velvera.android.feed.cells.QcuCellModel
import com.velvera.android.feed.cells.TitleViewHolder
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData

class CardClickListener(
    private val cell: CellAdapter,
    private val item: QcuCellModel.QcuItem2,
    private val holder: TitleViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        val payload = PackageItemClickPayload(item.id, true, 0)
        // adapterPosition is RecyclerView.NO_POSITION (-1) if the holder is no longer bound when
        // the tap arrives.
        payload.put(ItemData(ItemType.card, item.id, position = holder.adapterPosition))
        cell.clickRelay.publish(payload)
        cell.binder?.apply {
            fragment.viewModel.openFromActivity(fragment.requireActivity(), item.id)
        }
    }
}
