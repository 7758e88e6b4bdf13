/*
 * Tags a ToggleIdPayload with the cell's adapter position on its ItemData, if one is stored, plus
 * a SubunitData built from the cell id with type "package". Other objects are returned unchanged.
 */
package app.feed.cells

import app.payloads.ToggleIdPayload
import com.velvera.android.feed.cells.PackageCell
import com.velvera.android.feed.cells.PackageCellHolder
import com.velvera.android.feed.cells.PackageCellModel
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData

class ItemAnalyticsTagger(
    cell: PackageCell,
    val holder: PackageCellHolder,
    val item: PackageCellModel
) : ho.c_2<Any, Any> {
    override fun apply(o: Any): Any {
        // Inside with, this is the position Int, so the apply block below needs this@with to reach
        // it rather than the payload.
        with(holder.adapterPosition) {
            val sId = item.cellId
            return when(o){
                is ToggleIdPayload -> o.apply {
                    get2(ItemData::class.java)?.let {
                        it.position = this@with
                    }
                    put2(SubunitData(sId, "package"))
                }
                else -> o
            }
        }
    }
}
