package com.velvera.android.detail.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Base of the placeholder views shown while a screen loads: subclasses inflate their skeleton
 * layout into this frame; show() and hide() switch it on and off.
 */
abstract class AbstractShimmerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
