/*
 * A ConstraintLayout that inflates an empty-state layout into itself and offers setters for its
 * emoji image, title and subtitle, plus a way to hide itself. Callers fill the views after
 * construction; nothing is read back from them.
 */
package com.velvera.android.sharedfeature.common.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.buzzfeed.sharedfeature.R
import com.android.buzzfeed.sharedfeature.R.id as ViewIds

class BuzzFeedEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this inflation
     * must stay above the findViewById fields below or those lookups would find no children.
     */
    init {
        inflate(context, R.layout.view_empty, this)
    }

    private val emojiView: ImageView = findViewById(ViewIds.emoji)
    private val titleView: TextView = findViewById(ViewIds.title)
    private val subtitleView: TextView = findViewById(ViewIds.subtitle)

    fun hide() {
        visibility = View.GONE
    }

    fun setEmoji(resId: Int) {
        emojiView.setImageResource(resId)
    }

    /**
     * A null alpha keeps the image's current alpha, while the default of 1f resets it to fully
     * opaque.
     */
    fun setEmoji(drawable: Drawable?, alpha: Float? = 1f) {
        emojiView.setImageDrawable(drawable)

        if (alpha != null) {
            emojiView.alpha = alpha
        }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setSubtitle(subtitle: String) {
        subtitleView.text = subtitle
    }

    fun setSubtitleSpannable(spannable: SpannableString) {
        subtitleView.text = spannable
    }
}
