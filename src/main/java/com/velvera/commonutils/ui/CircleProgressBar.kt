/*
 * Draws a circular progress ring: a full oval in the secondary color, with an arc in the main
 * color on top whose sweep is proportional to progress between min and max. Layout attributes are
 * read once, at construction. Measuring forces the view square and sizes the drawing rectangle,
 * and each draw reads progress, min and max afresh. Changing progress, min or max only requests a
 * redraw, while setProgressWithAnimation moves progress through a ValueAnimator.
 */
package com.velvera.commonutils.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.velvera.commonutils.R
import kotlin.math.roundToInt

class CircleProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Bounds shared by both paints; onMeasure sets them, inset by half the stroke, so onDraw
     * depends on measuring having run first.
     */
    private val rect = RectF()

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Start angle in degrees; -90 puts the arc's start at twelve o'clock, and drawArc sweeps
     * clockwise from there.
     */
    private val startAngle = -90

    var strokeWidth: Float = 4F
        private set(value) {
            field = value
            backgroundPaint.strokeWidth = value
            progressPaint.strokeWidth = value

            invalidate()
            requestLayout()
        }

    var progress: Float = 0f
        set(value) {
            if (field == value) {
                return
            }
            field = value
            invalidate()
        }

    var max: Int = 100
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var min: Int = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var color: Int = Color.DKGRAY
        private set(value) {
            field = value
            progressPaint.color = value

            invalidate()
            requestLayout()
        }

    var secondaryColor: Int = Color.LTGRAY
        private set(value) {
            field = value
            backgroundPaint.color = value

            invalidate()
            requestLayout()
        }

    init {

        val typedArray: TypedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0)

        try {
            with(typedArray) {
                strokeWidth = getDimension(R.styleable.CircleProgressBar_progressBarThickness, strokeWidth)

                progress = getFloat(R.styleable.CircleProgressBar_progress, progress)
                // The color is read before the background fallback below, so with an opaque color
                // (alpha 255) and no background attribute the background alpha is 255 * 0.3 =
                // 76.5, rounded to 77.
                color = getInt(R.styleable.CircleProgressBar_progressbarColor, color)
                // The background defaults to the progress color at 30% of its alpha
                secondaryColor = getInt(
                    R.styleable.CircleProgressBar_progressbarBackgroundColor, Color.argb(
                        (Color.alpha(color) * 0.3f).roundToInt(),
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color)
                    )
                )
                min = getInt(R.styleable.CircleProgressBar_min, min)
                max = getInt(R.styleable.CircleProgressBar_max, max)
            }
        } finally {
            // Recycling in finally releases the TypedArray even if an attribute read throws.
            typedArray.recycle()
        }

        // The setters above already applied these colors and widths; this block sets them again
        // and adds STROKE style, so both shapes are outlined, not filled.
        backgroundPaint.color = secondaryColor
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.strokeWidth = strokeWidth

        progressPaint.color = color
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = strokeWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawOval(rect, backgroundPaint)
        // Example: progress 25 with min 0 and max 100 gives 360 * 25 / 100 = 90 degrees, a quarter
        // ring; when max - min is below 1 the divisor becomes 1, so it is never zero or negative.
        val angle = 360 * (progress - min) / (if (max - min < 1) 1 else max - min)
        canvas.drawArc(rect, startAngle.toFloat(), angle, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // The smaller side wins, so a 200 by 120 result is measured as 120 by 120.
        val min = Math.min(width, height)
        setMeasuredDimension(min, min)

        val radius = min.toFloat()
        // Strokes are centered on the path, so insetting by half the stroke keeps the ring inside
        // the view; a 120 side with stroke 4 gives a rect from 2 to 118 on both axes.
        val top = 0f + strokeWidth / 2
        val left = 0f + strokeWidth / 2
        val bottom = radius - strokeWidth / 2
        val right = radius - strokeWidth / 2

        rect.set(left, top, right, bottom)
    }

    /**
     * Animates from the current progress to the target, assigning each frame through the progress
     * setter, which redraws.
     */
    fun setProgressWithAnimation(progress: Float, duration: Long = 300L) {
        val animator = ValueAnimator.ofFloat(this.progress, progress)
        animator.duration = duration
        animator.addUpdateListener { animation ->
            this.progress = animation.animatedValue as Float
        }
        animator.start()
    }
}
