package shopping

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Consumes every touch on the view it is set on, so a pager that only follows another pager (the shopping category
 * header images following the feed pages) can't be swiped by itself. [mode] is the creator's argument, unused.
 */
class ViewTouchListener(private val mode: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = true
}
