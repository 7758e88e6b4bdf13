package app.feed.cells

import android.view.View
import app.payloads.ToggleIdPayload
import com.google.android.gms.internal.measurement.b9_2
import com.velvera.android.feed.cells.PackageCellDelegate
import com.velvera.android.feed.cells.PackageCellModel
import com.velvera.android.feed.cells.PackageCellViewHolder
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData

/**
 * A tap on a post of a package: reported on the delegate's click stream with the post's id and
 * its index in the package (the package cell adds its own position and subunit on the way).
 */
class PackageItemClickListener(
    private val delegate: PackageCellDelegate,
    private val item: PackageCellModel.PackageCellItem,
    private val holder: PackageCellViewHolder,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val payload = ToggleIdPayload(item.cellId, true)
        payload.put(ItemData(ItemType.card, item.cellId, holder.adapterPosition))
        b9_2.r(delegate.clickTracker, payload)
    }
}
