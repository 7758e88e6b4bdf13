/*
 * Lays out its three children in code in a centred vertical column. Callers set the header's
 * visibility, the message and button texts from string resources, and the retry listener, which
 * the view adapts into the button's click listener.
 */
package com.velvera.common.ui.videoviewer

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * The video viewer's error state: an optional header image, a message and a retry button whose
 * taps go to the [RetryClickListener].
 */
class VideoViewerErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * A fun interface, so Kotlin callers may pass a lambda and Java callers a class such as
     * VideoViewerRetryListener.
     */
    fun interface RetryClickListener {
        fun onRetryClick()
    }

    private val headerImage = ImageView(context)
    private val messageText = TextView(context).apply { gravity = Gravity.CENTER }
    private val retryButton = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Added in this order, they stack top to bottom: image, message, button.
        addView(headerImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(messageText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(retryButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * GONE rather than INVISIBLE, so a hidden header frees its space and the message moves up.
     */
    fun setHeaderImageVisibility(visible: Boolean) {
        headerImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMessageText(@StringRes text: Int) {
        messageText.setText(text)
    }

    fun setButtonText(@StringRes text: Int) {
        retryButton.setText(text)
    }

    fun setOnRetryClickListener(listener: RetryClickListener?) {
        // A null listener clears the button's click listener; otherwise each click is passed on to
        // onRetryClick.
        retryButton.setOnClickListener(listener?.let { l -> OnClickListener { l.onRetryClick() } })
    }
}
