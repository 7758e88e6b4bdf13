/*
 * Blocks drawer gestures while the end drawer is hidden: both touch hooks return false then, so no
 * edge swipe can open it, and once it is visible, events go to DrawerLayout as usual.
 */
package com.velvera.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import logging.Logger2

class NoSwipeDrawerLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DrawerLayout(context, attrs, defStyleAttr) {

    @Suppress("SwallowedException")
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (this.isDrawerVisible(GravityCompat.END)) {
            // Two exception types from the base interception are logged and treated as not
            // intercepting, so the gesture passes to child views instead of crashing.
            try {
                super.onInterceptTouchEvent(ev)
            } catch (e: NullPointerException) {
                Logger2.d(e, "DrawerLayout NullPointerException")
                false
            } catch (e: ArrayIndexOutOfBoundsException) {
                Logger2.d(e, "DrawerLayout ArrayIndexOutOfBoundsException")
                false
            }
        } else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (!this.isDrawerVisible(GravityCompat.END)) false
        else super.onTouchEvent(ev)
    }

}
