/*
 * Builds a Balloon tooltip with shared defaults: 10dp padding, the tooltip background colour and
 * the tooltip arrow drawable sized to 9dp. It is tied to the given lifecycle owner, and the
 * library's own dismissal on outside touch and overlay click is turned off. The caller's block
 * runs last on the builder, so it can override any of these. After build, the arrow view is
 * widened to 18dp once the balloon is initialized. When shouldDismissOnOutsideTap is set, outside
 * taps are handled by a touch interceptor on the body window.
 */
package tooltip

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.velvera.common.ui.R
import kotlin.math.max
import kotlin.math.roundToInt
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.OnBalloonInitializedListener

/** Builds a tooltip balloon with the default arrow, colours and sizes, then applies [block]. */
fun Context.createTooltip(
        lifecycleOwner: LifecycleOwner,
        block: Balloon.Builder.() -> Unit,
        shouldDismissOnOutsideTap: Boolean
): Balloon {
    val config = Balloon.Builder(this).apply {
        setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).roundToInt())
        backgroundColor = ContextCompat.getColor(this@createTooltip, R.color.tooltip_background)
        val arrow = AppCompatResources.getDrawable(this@createTooltip, R.drawable.tooltip_arrow)
        arrowDrawable = arrow?.mutate()
        // Int.MIN_VALUE is checked as the unset marker. Any intrinsic size set here is replaced by
        // the fixed 9dp size on the next line.
        if (arrow != null && arrowSize == Int.MIN_VALUE) {
            arrowSize = max(arrow.intrinsicWidth, arrow.intrinsicHeight)
        }
        arrowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, Resources.getSystem().displayMetrics).roundToInt()
        this.lifecycleOwner = lifecycleOwner
        this.dismissWhenTouchOutside = false
        this.dismissWhenOverlayClicked = false
        block.invoke(this)
    }
    return config.build().apply {
        onBalloonInitializedListener = OnBalloonInitializedListener {
            // The layout params are changed and then reassigned so the view lays out again. The
            // non-null assertion requires the arrow view to already have params.
            getBalloonArrowView().layoutParams = getBalloonArrowView().layoutParams!!.apply {
                width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, Resources.getSystem().displayMetrics).roundToInt()
            }
        }
        if (shouldDismissOnOutsideTap) {
            // ACTION_OUTSIDE events dismiss the balloon and are consumed by returning true; every
            // other event returns false and passes through.
            bodyWindow.setTouchInterceptor { _, event ->
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    dismiss()
                    true
                } else {
                    false
                }
            }
            // In this mode the overlay does not take touches. In the other mode the interceptor is
            // cleared and the overlay takes touches again.
            overlayWindow.isTouchable = false
        } else {
            bodyWindow.setTouchInterceptor(null)
            overlayWindow.isTouchable = true
        }
    }
}
