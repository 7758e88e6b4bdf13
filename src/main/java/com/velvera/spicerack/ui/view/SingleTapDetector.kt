/*
 * Passes a gesture detector's confirmed single taps on to one listener.
 */
package com.velvera.spicerack.ui.view

import android.view.GestureDetector
import android.view.MotionEvent

/** Tells [listener] of each confirmed single tap. */
class SingleTapDetector(private val listener: SingleTapListener) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Fires only once no second tap follows, so a double tap never reports here. Returning true
     * marks the tap as handled.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        listener.onSingleTap()
        return true
    }
}
