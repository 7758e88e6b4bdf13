/*
 * Shows each item as a title cell: the adapter inflates cell_qcu_cell into a TitleViewHolder, and
 * binding a QcuCellModel.QcuItem2 sets that holder's title text. Binding also attaches a debounced
 * click listener and a long-click listener, both built from this adapter and the model.
 */
package com.velvera.android.feed.cells

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed.cells.CardClickListener
import app.feed.cells.CardLongClickListener
import app.feed4.FeedFragmentHolderB
import app.feed.Presenter
import events.EventRelay
import app.ui3.setDebouncedClickListener
import app.util.AndroidUtils.inflateView

class CellAdapter : Presenter<RecyclerView.ViewHolder, Any?>() {


    var binder: FeedFragmentHolderB?=null
    val clickRelay= EventRelay<Any>()
    override fun createViewHolder(group: ViewGroup): RecyclerView.ViewHolder {
        return TitleViewHolder(
            inflateView(
            group,
        R.layout.cell_qcu_cell
      )
        )
    }

    override fun bind(holder: RecyclerView.ViewHolder, item:  Any?) {
        val h = holder as TitleViewHolder
        // The nullable cast lets a null item through to the early return, which leaves the
        // holder's earlier title and listeners in place; a non-null item of any other type throws
        // ClassCastException here.
        val model = item as QcuCellModel.QcuItem2?
        if(model==null) return
        h.titleView.text = model!!.title
        h.itemView.setDebouncedClickListener(CardClickListener(this, model, h))
        h.itemView.setOnLongClickListener(CardLongClickListener(this,model))

    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as TitleViewHolder
    }
}
