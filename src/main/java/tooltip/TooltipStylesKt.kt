/*
 * Sets the activate info tooltip's overlay colour and marker, enables outside touches, and places
 * the arrow relative to its anchor with fixed offsets.
 */
package tooltip

import android.content.res.Resources
import android.util.TypedValue
import androidx.core.content.ContextCompat
import app.marker.DefaultMarker
import com.velvera.common.ui.R
import ui.balloon.Balloon
import ui.balloon.BalloonPositionRules

/** Applies the overlay and arrow settings of the activate info tooltip. */
fun Balloon.BalloonConfig.applyActivateInfo() {
    outsideTouchEnabled = true
    overlayBalloonColor = ContextCompat.getColor(context, R.color.tooltip_background_overlay)
    overlayCenterOffsetId = DefaultMarker

    // -4dp is converted to pixels with the system display metrics, so the shift scales with screen
    // density and stays a float.
    arrowPositionOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -4.0f, Resources.getSystem().displayMetrics)

    arrowAlignAnchorPosition = BalloonPositionRules.ALIGN_ANCHOR
    arrowRatioOffset = 0.4125f
}
