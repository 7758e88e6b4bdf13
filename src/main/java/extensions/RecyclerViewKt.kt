package extensions

import androidx.recyclerview.widget.RecyclerView

/** The item decorations added to this list, in the order they were added. */
val RecyclerView.itemDecorations: ArrayList<RecyclerView.ItemDecoration>
    get() = ArrayList((0 until itemDecorationCount).map { getItemDecorationAt(it) })
