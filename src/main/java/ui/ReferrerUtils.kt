@file:JvmName("ReferrerUtils")

package ui

import android.view.View
import android.view.ViewGroup

/**
 * Sets this view's bottom margin to [bottom] pixels (by default the one it has); the other margins
 * stay. A view whose layout params carry no margins is left as it is.
 */
@JvmOverloads
fun View.updateMargins(bottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.bottomMargin = bottom
    layoutParams = params
}
