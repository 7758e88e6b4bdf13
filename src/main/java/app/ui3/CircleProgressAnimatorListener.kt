/*
 * Copies each animation frame's value into a circle progress bar; the animator must produce Float
 * values, or the cast throws.
 */
package app.ui3

import android.animation.ValueAnimator
import com.velvera.commonutils.ui.CircleProgressBar

class CircleProgressAnimatorListener(
    private val progressBar: CircleProgressBar
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val targetProgress = animation.animatedValue as Float
        progressBar.progress = targetProgress
    }
}
