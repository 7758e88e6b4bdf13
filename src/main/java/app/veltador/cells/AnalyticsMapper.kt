/*
 * Enriches a tracking payload with this cell's list position and a package subunit before it is
 * passed on; apply mutates a ToggleIdPayload in place and returns it.
 */
package app.veltador.cells

import com.velvera.android.detail.cells.DetailPackageAdapter
import com.velvera.android.detail.cells.TitleViewHolder
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.SubunitData
import app.payloads.ToggleIdPayload

class AnalyticsMapper(adapter: DetailPackageAdapter, private val holder: TitleViewHolder, val item: app.veltador.cells.TrackedItem) : ho.c_2<Any, Any> {
    override fun apply(payload: Any): Any {
        // Read on every call, so the position reflects the holder's place in the adapter when the
        // payload passes through, not when the mapper was built.
        val position = holder.adapterPosition
        val itemId = item.id

        // Adds the cell's position and package subunit to tracking payloads.
        if (payload is app.payloads.ToggleIdPayload) {
            // An ItemData entry is optional; without one, only the subunit is added.
            val itemData = payload.get(com.velvera.common.analytics.subscriptions.ItemData::class.java)
            if (itemData != null) {
                itemData.position = position
            }
            payload.put(com.velvera.common.analytics.subscriptions.SubunitData(itemId, "package", 4))
        }

        // Payloads of any other type come back unchanged.
        return payload
    }
}
