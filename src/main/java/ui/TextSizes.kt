package ui

import android.util.TypedValue
import android.widget.TextView

/** Re-states this view's text size (held in pixels) in scaled pixels, so it follows the user's font scale. */
fun TextView.pxToSp() {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / resources.displayMetrics.scaledDensity)
}
