package com.velvera.spicerack.ui.utils

import android.animation.ObjectAnimator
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
}
