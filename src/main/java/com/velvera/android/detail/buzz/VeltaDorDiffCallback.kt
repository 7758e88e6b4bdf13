/*
 * Compares list items of any type for DiffUtil, treating image cells and photo sets specially so
 * that a change only in shoppingModel becomes a partial rebind instead of a full one.
 */
package com.velvera.android.detail.buzz

import androidx.recyclerview.widget.DiffUtil
import app.veltador.cells.ImageCellModel
import com.velvera.android.detail.cells.PhotoSetCellModel

object VeltaDorDiffCallback : DiffUtil.ItemCallback<Any>() {
    /**
     * Image cells and photo sets match by id. Any other pair, including mixed types,
     * falls back to equals.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is ImageCellModel && newItem is ImageCellModel) {
            oldItem.id == newItem.id
        } else if (oldItem is PhotoSetCellModel && newItem is PhotoSetCellModel) {
            oldItem.id == newItem.id
        } else oldItem == newItem
    }

    /**
     * Runs only for pairs that areItemsTheSame accepted, so other types report unchanged content
     * because they already matched by equals. Example: two image cells with id 7 but different
     * shoppingModel give false here.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is ImageCellModel && newItem is ImageCellModel) {
            oldItem.shoppingModel == newItem.shoppingModel
        } else if (oldItem is PhotoSetCellModel && newItem is PhotoSetCellModel) {
            oldItem.shoppingModel == newItem.shoppingModel
        } else true
    }

    /**
     * DiffUtil asks for a payload only when contents differ, so this tag reaches onBindViewHolder
     * for image and photo-set cells; null for other types means a full rebind.
     */
    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        return if (oldItem is ImageCellModel && newItem is ImageCellModel) {
            "PARTIAL_UPDATE_CHANGE"
        } else if (oldItem is PhotoSetCellModel && newItem is PhotoSetCellModel) {
            "PARTIAL_UPDATE_CHANGE"
        } else null
    }
}
