/*
 * Scroll view inside a bottom sheet that toggles the sheet on single taps, tells an optional
 * listener whether the content's bottom has been reached, and does not intercept touches while the
 * sheet is collapsed. BottomSheetBehavior.from requires the view to be a CoordinatorLayout child
 * with a bottom sheet behavior. onSingleTap also casts that behavior to
 * ScrollLockableBottomSheetBehavior.
 */
package com.velvera.spicerack.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.widget.NestedScrollView

import com.velvera.toolkit.ui.behavior.ScrollLockableBottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Nested Scroll View that lets clients attach an optional [ScrollViewBottomListener]
 */
class QuizResultNestedScrollView : NestedScrollView, SingleTapListener {

    /**
     * Works only when the sheet allows scrolling. An expanded sheet is scrolled to the top and
     * collapsed, a collapsed sheet is expanded, and taps in any other state are ignored.
     */
    override fun onSingleTap() {
        val bottomSheetBehavior = BottomSheetBehavior.from(this) as ScrollLockableBottomSheetBehavior<QuizResultNestedScrollView>
        // only allow scrolling if the scrolling is set to enabled
        if (bottomSheetBehavior.isScrollable) {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                scrollTo(0, 0)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    var scrollViewBottomListener: ScrollViewBottomListener? = null
        set(value) {
            field = value
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // The last child is treated as the content. The bottom counts as reached only on exact
        // equality: a content bottom of 1500, a height of 600 and scrollY 900 give 0, so
        // onBottomReached is called, while scrollY 899 calls onBottomNotReached.
        val rootView = getChildAt(childCount - 1) as View
        //hit bottom
        if ((rootView.bottom - (height + scrollY)) == 0)
            scrollViewBottomListener?.onBottomReached()
        else // not bottom
            scrollViewBottomListener?.onBottomNotReached()

        super.onScrollChanged(l, t, oldl, oldt)

    }

    /**
     * Receives every event that passes through onInterceptTouchEvent, including while the sheet is
     * collapsed.
     */
    val gestureDetector = GestureDetector(context, SingleTapDetector(this))

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val bottomSheetBehavior = BottomSheetBehavior.from(this)
        gestureDetector.onTouchEvent(ev)
        // While the sheet is collapsed this returns false, so touches go to the children instead
        // of starting a scroll here.
        if (bottomSheetBehavior != null && bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

}
