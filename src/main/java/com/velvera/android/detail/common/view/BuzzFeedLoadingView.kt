/*
 * Shows a circular progress spinner centered in a frame; show() makes the frame visible and starts
 * the drawable's animation, while hide() and its alias stopAndHide() stop the animation and then
 * hide the frame.
 */
package com.velvera.android.detail.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

/**
 * The spinner a list shows below its items while the next page loads.
 */
class BuzzFeedLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Declared above init so it already exists when init places it in the image view.
     */
    val indicatorDrawable = CircularProgressDrawable(context).apply { setStyle(CircularProgressDrawable.DEFAULT) }

    init {
        addView(ImageView(context).apply { setImageDrawable(indicatorDrawable) },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun show() {
        visibility = View.VISIBLE
        indicatorDrawable.start()
    }

    fun hide() {
        indicatorDrawable.stop()
        visibility = View.GONE
    }

    fun stopAndHide() = hide()
}
