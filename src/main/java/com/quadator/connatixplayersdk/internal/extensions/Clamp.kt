package com.quadator.connatixplayersdk.internal.extensions

/** This value limited to [min]..[max]. */
internal fun Float.clamp(min: Float, max: Float): Float = coerceIn(min, max)

/** Takes this view out of its parent, if it has one. */
internal fun android.view.View.removeFromSuperview() {
    (parent as? android.view.ViewGroup)?.removeView(this)
}
