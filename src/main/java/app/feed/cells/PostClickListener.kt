/*
 * Handles a tap on an item in a package cell. It publishes a click payload carrying card ItemData
 * with the holder's adapter position, then asks the fragment's view model to open the item.
 */
package app.feed.cells

import android.view.View
import app.payloads.PackageItemClickPayload
import com.velvera.android.feed.cells.IcymiPackageCellDelegate
import com.velvera.android.feed.cells.ICYMIPackageCellModel
import com.velvera.android.feed.cells.IcymiPackageViewHolder
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData

class PostClickListener(
    private val cell: IcymiPackageCellDelegate,
    private val item: ICYMIPackageCellModel.Item,
    private val holder: IcymiPackageViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        val payload = PackageItemClickPayload(item.id, false)
        payload.put(ItemData(ItemType.card, item.id, position = holder.adapterPosition))
        cell.events.publish(payload)
        // Navigation needs an action handler; without one, only the analytics event is sent.
        cell.actionHandler?.also { handler ->
            val fragment = handler.fragment
            val id = item.id
            fragment.viewModel.openFromActivity(fragment.requireActivity(), id)
        }
    }
}
