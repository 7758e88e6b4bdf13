/*
 * Lets the user drag a view with a finger; it fades and tilts with horizontal distance. On release
 * or cancel it animates the view away and then calls dismiss. A hard or long drag throws the view
 * off toward the drag direction; a short, slow one lets it fall straight down. In both cases it
 * fades to zero and dismiss runs when the animation ends. The VelocityTracker is recycled at the
 * end of each gesture and obtained again on the next down.
 */
package com.velvera.spicerack.ui.quiz;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

class SwipeOnTouchListener : View.OnTouchListener {

    private val view: View
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()
    private val dismiss: () -> Unit
    private var velocityTracker: VelocityTracker = VelocityTracker.obtain()
    private var trackerRecycled = false

    private var deltaX: Float = 0.toFloat()
    private var deltaY: Float = 0.toFloat()
    private var currentX: Float = 0.toFloat()
    private var currentY: Float = 0.toFloat()

    constructor(view: View, dismiss: () -> Unit) {
        this.view = view
        this.dismiss = dismiss
    }

    /**
     * Returns true for every event, so the view keeps receiving the move and up events that
     * follow.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (trackerRecycled) {
                    velocityTracker = VelocityTracker.obtain()
                    trackerRecycled = false
                }
                velocityTracker.clear()
                velocityTracker.addMovement(event)

                downX = event.getX()
                downY = event.getY()
            }

            MotionEvent.ACTION_MOVE -> onActionMove(event)

            // A cancelled gesture still ends with the view animated away and dismissed.
            MotionEvent.ACTION_CANCEL -> onActionUp(event)

            MotionEvent.ACTION_UP -> onActionUp(event)
        }

        return true
    }

    private fun onActionMove(event: MotionEvent) {
        velocityTracker.addMovement(event)
        // Units of 100 ms, so velocity is in px per 100 ms; the up handler reads the last value
        // computed here.
        velocityTracker.computeCurrentVelocity(100)

        // Touch coordinates are relative to the already translated view, so the current
        // translation is added back to compare with the down point.
        currentX = event.getX() + view.translationX
        currentY = event.getY() + view.translationY
        deltaX = currentX - downX
        deltaY = currentY - downY

        view.translationX = deltaX
        view.translationY = deltaY

        // On a 1000 px wide view, a 250 px drag gives alpha 0.75.
        val opacity = 1 - Math.abs(deltaX) / view.width
        view.alpha = opacity

        // Tilts in degrees: a 100 px drag rotates the view by about 3.14 degrees.
        val rotation = 0.03141593f * deltaX
        view.rotation = rotation
    }

    private fun onActionUp(event: MotionEvent) {
        currentX = event.getX() + view.translationX
        currentY = event.getY() + view.translationY
        deltaX = currentX - downX
        deltaY = currentY - downY

        val velocityX = Math.abs(velocityTracker.getXVelocity())
        val velocityY = Math.abs(velocityTracker.getYVelocity())
        if (!trackerRecycled) {
            velocityTracker.recycle()
            trackerRecycled = true
        }

        val endX: Float
        val endY: Float

        val duration: Long

        // A speed of 30 means 300 px/s. Both deltas are measured against half the width: on a 1000
        // px wide view, a 600 px drag throws the view off, and when deltaY is zero it also goes
        // down by one height.
        if (velocityX > SWIPE_VELOCITY_MIN || velocityY > SWIPE_VELOCITY_MIN ||
                Math.abs(deltaX) > view.width / 2 || Math.abs(deltaY) > view.width / 2) {
            endX = if (deltaX < 0) (-view.width).toFloat() else view.width.toFloat()
            endY = if (deltaY < 0) (-view.height).toFloat() else view.height.toFloat()
            duration = SWIPE_DURATION
        } else {
            endX = 0f
            endY = view.height.toFloat()
            duration = FALL_DURATION
        }

        // Each call to view.animate() returns the view's single animator, so the interpolator and
        // listener set below apply to this animation.
        view.animate().alpha(0f).translationX(endX).translationY(endY).duration = duration

        view.animate().interpolator = AccelerateInterpolator()

        view.animate().setListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(anim: Animator) {}

            override fun onAnimationEnd(anim: Animator) {
                dismiss.invoke()
            }

            override fun onAnimationCancel(anim: Animator) {}

            override fun onAnimationRepeat(anim: Animator) {}
        })
    }

    companion object {
        private val SWIPE_VELOCITY_MIN = 30
        private val FALL_DURATION: Long=250
        private val SWIPE_DURATION: Long=150
    }
}
