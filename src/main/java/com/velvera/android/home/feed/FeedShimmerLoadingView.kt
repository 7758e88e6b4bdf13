package com.velvera.android.home.feed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The loading placeholder of the feeds: callers add their placeholder layout to [shimmerContainer]; while shown, the
 * container pulses (the shimmer) until it is hidden. The placeholders stay in the container while hidden.
 */
class FeedShimmerLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val shimmerContainer: FrameLayout = FrameLayout(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    private var shimmer: ValueAnimator? = null

    fun startShimmer() {
        if (shimmer?.isRunning == true) return
        shimmer = ObjectAnimator.ofFloat(shimmerContainer, View.ALPHA, 1f, 0.4f).apply {
            duration = 800L
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun stopShimmer() {
        shimmer?.cancel()
        shimmer = null
        shimmerContainer.alpha = 1f
    }

    fun show() {
        visibility = View.VISIBLE
        startShimmer()
    }

    fun hide() {
        stopShimmer()
        visibility = View.GONE
    }
}
