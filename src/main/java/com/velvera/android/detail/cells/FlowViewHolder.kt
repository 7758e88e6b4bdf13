package com.velvera.android.detail.cells

import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.recyclerview.widget.RecyclerView

/**
 * Construction still throws if the layout has no flow view.
 */
class FlowViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    init {
        // The flow helper is looked up but no reference to it is kept.
        val flow: Flow = rootView.findViewById(R.id.flow)
    }
}
