package app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object LayoutUtils {
    /** Inflates [layout] for a cell of the list [parent], laid out by the parent but not attached to it. */
    @JvmStatic
    fun inflateView(parent: ViewGroup?, @LayoutRes layout: Int): View =
        LayoutInflater.from(parent!!.context).inflate(layout, parent, false)
}
