package com.velvera.android.detail.buzz

/**
 * Implemented by the activity that hosts a detail fragment: the fragment reports whether its
 * sticky ad container is shown, so the activity can move its own views out of the way.
 */
interface BooleanResultCallback {
    fun onResult(result: Boolean)
}
