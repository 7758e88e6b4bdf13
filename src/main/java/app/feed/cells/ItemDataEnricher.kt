/*
 * Post-processes payloads for a package cell. A PackageItemClickPayload gets the holder's adapter
 * position written onto any existing ItemData, plus a "package" SubunitData keyed by the cell id.
 */
package app.feed.cells

import app.payloads.PackageItemClickPayload
import com.velvera.android.feed.cells.QcuCellModel
import com.velvera.android.feed.cells.QcuCellDelegate
import com.velvera.android.feed.cells.RecyclerSectionViewHolder
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData

class ItemDataEnricher(
    delegate: QcuCellDelegate,
    private val holder: RecyclerSectionViewHolder,
    private val item: QcuCellModel
) : ho.c_2<Any, Any> {
    /**
     * Returns the same object, and payloads of any other type pass through unchanged.
     */
    override fun apply(t: Any) = t.also {
        if (it is PackageItemClickPayload) it.run {
            val position = holder.adapterPosition
            val packageId = item.id
            get(ItemData::class.java)?.position = position
            put(SubunitData(packageId, "package"))
        }
    }
}
