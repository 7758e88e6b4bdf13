package app.feed4

import android.content.res.Resources
import android.util.TypedValue
import com.velvera.android.R
import kotlin.math.roundToInt

// sizes are converted from dp to pixels
private val gamesTooltipConfig: wm.e.a_2.() -> Unit = {
    y = R.layout.view_games_tooltip
    z = false
    m = wm.a_2.BOTTOM
    k = wm.c_2.ALIGN_ANCHOR
    q = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, Resources.getSystem().displayMetrics)
    c = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()
    d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()
    e = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()
    f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt()
}
