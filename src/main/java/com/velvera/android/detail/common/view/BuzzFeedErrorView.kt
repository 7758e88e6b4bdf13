package com.velvera.android.detail.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.velvera.android.detail.page.R

/**
 * Full-screen error state of a screen whose content could not be loaded; the screen shows it by
 * making it visible and offers the retry through a snackbar anchored on it.
 */
class BuzzFeedErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        addView(
            TextView(context).apply { setText(R.string.detail_error_message) },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        )
    }

    fun hide() {
        visibility = View.GONE
    }
}
