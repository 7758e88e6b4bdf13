package app.feed4

import android.content.res.Resources
import android.util.TypedValue
import com.velvera.android.R
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import kotlin.math.roundToInt

// sizes are converted from dp to pixels
internal val gamesTooltipConfig: Balloon.Builder.() -> Unit = {
    layoutRes = R.layout.view_games_tooltip
    dismissWhenTouchOutside = false
    arrowOrientation = ArrowOrientation.BOTTOM
    arrowPositionRules = ArrowPositionRules.ALIGN_ANCHOR
    cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics)
    marginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()
    marginLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()
    marginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()
    marginBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()
}
