package com.velvera.spicerack.ui.view

/** Told of a single tap that a [SingleTapDetector] saw. */
interface SingleTapListener {
    fun onSingleTap()
}
