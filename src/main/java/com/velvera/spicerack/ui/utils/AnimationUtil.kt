package com.velvera.spicerack.ui.utils

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar

/** Animations of the spice-rack quiz and poll views. */
object AnimationUtil {

    /** Fills [progressBar] from empty to [progress]; the caller starts it. */
    @JvmStatic
    fun createProgressAnimator(progressBar: ProgressBar, progress: Int): ObjectAnimator =
        ObjectAnimator.ofInt(progressBar, "progress", 0, progress).apply {
            duration = 800L
            interpolator = DecelerateInterpolator()
        }

    /** Fades [view] in from transparent. */
    @JvmStatic
    fun crossFade(view: View) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(300L).start()
    }

    /** Dims an answer the reader did not pick. */
    @JvmStatic
    fun animateNonSelectedAnswer(view: View) {
        view.animate().alpha(0.5f).setDuration(300L).start()
    }

    /** Shakes [view] sideways to mark a wrong answer. */
    @JvmStatic
    fun shakeView(view: View) {
        ObjectAnimator.ofFloat(view, "translationX", 0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f)
            .setDuration(400L)
            .start()
    }
}
