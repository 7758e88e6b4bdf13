/*
 * Draws a gradient-filled dot over one item of a bottom navigation bar, on top of the bar's normal
 * drawing. showBadge stores the item index and clearBadge resets it to a sentinel; both call
 * invalidate so that onDraw runs again and reads the stored index. The paint's gradient is built
 * once in init from badgeRadius, which is declared above it and so is already set.
 */
package com.velvera.toolkit.bottomnav.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velvera.toolkit.R

class TooltipBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BottomNavigationView(context, attrs, defStyleAttr) {

    /**
     * Holds -1 when no badge is shown; onDraw draws only for values above it.
     */
    private var badgePosition: Int = NO_BADGE_POSITION
    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val badgeRadius = resources.getDimension(R.dimen.tooltip_dot_radius)

    companion object {
        private const val NO_BADGE_POSITION = -1
    }

    init {
        badgePaint.shader = LinearGradient(
            0f,
            0f,
            badgeRadius,
            badgeRadius,
            ContextCompat.getColor(context, R.color.tooltip_gradient_start_color),
            ContextCompat.getColor(context, R.color.tooltip_gradient_end_color),
            Shader.TileMode.MIRROR
        )
    }

    /**
     * Indicates the [badgePosition] of the item that should get a badge indicator.
     */
    fun showBadge(@IntRange(from = 0) badgePosition: Int) {
        this.badgePosition = badgePosition
        // Redraws the bar so onDraw picks up the new index.
        invalidate()
    }

    /**
     * Clears the currently indicated badge.
     */
    fun clearBadge() {
        badgePosition = NO_BADGE_POSITION
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The badge is drawn near the top end of the first child of the item at the badge position.
        if (badgePosition > NO_BADGE_POSITION) {
            // Walks the bar's first child, then the item at badgePosition, then that item's first
            // child. An index with no child makes getChildAt return null and the method returns
            // without drawing.
            val container = (getChildAt(0) ?: return) as ViewGroup
            val itemView = (container.getChildAt(badgePosition) ?: return) as ViewGroup
            val clickArea = itemView.getChildAt(0) ?: return

            // Sets the dot's centre inward from the item's right edge by the click area's left
            // offset plus the radius. For example, container.left 0, itemView.right 200,
            // clickArea.left 20 and radius 4 give x = 176.
            val indicatorX = container.left + itemView.right - clickArea.left - badgeRadius
            canvas.drawCircle(indicatorX, clickArea.top + badgeRadius, badgeRadius, badgePaint)
        }
    }
}
