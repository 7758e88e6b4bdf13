package com.velvera.android.detail.buzz

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.detail2.DetailPageModel
import app.payloads.CategoryCode
import app.feed.PresenterAdapter
import events.EventRelay
import trackables.TrackableItem

/**
 * The [PresenterAdapter] backing the detail page list.
 *
 * It shows the cell models of the [DetailPageModel] and reports the scroll depth once
 * trackable items are attached.
 */
class VeltaDorAdapter(viewTypeAdapter: VeltaDorViewTypeAdapter, detailPageModel: DetailPageModel) :
    PresenterAdapter(viewTypeAdapter) {

    /**
     * Each threshold is reported at most once per adapter instance. Nothing in this class resets
     * these flags, even when the list changes.
     */
    var reached25 = false
    var reached50 = false
    var reached75 = false
    var reached100 = false
    var model: DetailPageModel = detailPageModel
    val differ = AsyncListDiffer<Any>(this, VeltaDorDiffCallback)
    val eventSubject = EventRelay<Any>()

    init {
        // Positions used by getItem, getItemCount and the scroll tracking all refer to
        // differ.currentList, not model.cellModels.
        differ.submitList(model.cellModels)
    }

    override fun getItem(position: Int): Any {
        return differ.currentList[position]
    }

    fun trackScrollDepth(percent: Int) {
        com.google.android.gms.internal.measurement.b9_2.r(eventSubject, CategoryCode(model.id, percent))
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val adapterPosition = holder.adapterPosition
        val item = differ.currentList[adapterPosition]
        if (item is TrackableItem) {
            // Worked example: with 20 items, the holder at position 9 gives 10 / 20 * 100 = 50.
            // Reaching the last item first sends 100, 75, 50 and 25, in that order.
            val percentage = (adapterPosition + 1).toFloat() / itemCount * 100
            // Checks run from highest to lowest so a single attach can fire every threshold it
            // passes.
            if (percentage >= 100 && !reached100) {
                trackScrollDepth(100)
                reached100 = true
            }
            if (percentage >= 75 && !reached75) {
                trackScrollDepth(75)
                reached75 = true
            }
            if (percentage >= 50 && !reached50) {
                trackScrollDepth(50)
                reached50 = true
            }
            if (percentage >= 25 && !reached25) {
                trackScrollDepth(25)
                reached25 = true
            }
        }
    }
}
