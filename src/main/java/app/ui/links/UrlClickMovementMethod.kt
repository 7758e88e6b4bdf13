/*
 * Link movement method that sends a tapped URLSpan's url to a callback instead of using the
 * default link handling. A main-thread coroutine job doubles as the busy flag that throttles
 * repeated taps.
 */
package app.ui.links

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UrlClickMovementMethod(private val callback: UrlCallback) : LinkMovementMethod() {
    private val scope: CoroutineScope = MainScope()
    private var pendingJob: Job? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // Other actions, ACTION_DOWN included, are not passed to LinkMovementMethod and are
        // reported as unhandled.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false
        }

        val x = event.getX().toInt()
        val y = event.getY().toInt()
        // Converts to text coordinates: a tap at x 120 with left padding 20 and scrollX 0 gives
        // 100.
        val localX = x - widget.getTotalPaddingLeft()
        val localY = y - widget.getTotalPaddingTop()
        val scrollX = widget.getScrollX() + localX
        val scrollY = widget.getScrollY() + localY
        val layout = widget.getLayout()
        val line = layout.getLineForVertical(scrollY)
        val offset = layout.getOffsetForHorizontal(line, scrollX.toFloat())

        // A zero-width range returns the spans covering that offset; when several overlap, only
        // the first is used.
        val links = buffer.getSpans(offset, offset, URLSpan::class.java)

        if (links.isNotEmpty()) {
            // Further taps are ignored until 500 ms after the callback ran
            if (pendingJob == null || pendingJob!!.isCompleted) {
                pendingJob = scope.launch {
                    callback.onUrlClick(links[0].url)

                    delay(500)
                    pendingJob = null
                }
                // While a previous job is still running, a link tap falls through and returns
                // false.
                return true
            }
        }

        return false
    }

    fun interface UrlCallback {
        fun onUrlClick(url: String)
    }
}
