/*
 * Decides, on each touch, whether the web view's parent may take over the gesture. Presses or
 * moves inside a centred inner area keep the gesture for the web view, and touches outside it let
 * the parent intercept.
 */
package app.veltador.cells

import android.view.MotionEvent
import android.view.View
import com.velvera.android.detail.cells.webview.EnhancedWebView

internal class WebViewTouchListener(private val webView: EnhancedWebView) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val width = webView.width
        val height = webView.height
        val swipableWidth = (0.8f * width).toInt()
        val swipableHeight = (0.6f * height).toInt()
        // For a 1000×500 view the area is 800×300 with left 100 and top 100, so x in 100..900 and
        // y in 100..400, both ends included.
        val swipableTop = (height - swipableHeight) / 2
        val swipableLeft = (width - swipableWidth) / 2
        val tapX = event.x.toInt()
        val tapY = event.y.toInt()
        // Touches in the centred 80% x 60% area keep the parent from intercepting
        val isTapOnSwipable = (tapX in swipableLeft..swipableWidth + swipableLeft) &&
                (tapY in swipableTop..swipableHeight + swipableTop)
        val action = event.action
        // Only down and move events update the flag; up and cancel leave it as it was.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            webView.parent?.requestDisallowInterceptTouchEvent(isTapOnSwipable)
        }
        // Returning false lets the web view still handle the touch itself.
        return false
    }
}
