package tooltip

import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon

/**
 * The settings every tooltip shares, applied once its layout is set: the arrow points at the
 * anchor's centre, and a tap on the tooltip closes it.
 */
fun Balloon.Builder.applyDefaults() {
    arrowPositionRules = ArrowPositionRules.ALIGN_ANCHOR
    dismissWhenClicked = true
}
