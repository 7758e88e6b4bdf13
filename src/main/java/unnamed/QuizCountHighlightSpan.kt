/*
 * Draws its text as a pill-shaped badge: getSize reserves the measured text width plus [radius] on
 * each side, and draw fills that width, from the line's top to its bottom, before writing the text
 * [radius] in.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/** A count drawn in [textColor] on a rounded badge of [backgroundColor] with corner [radius]. */
class QuizCountHighlightSpan(private val backgroundColor: Int, private val textColor: Int, private val radius: Float) : ReplacementSpan() {
    /**
     * For example, text 40 px wide with radius 8 takes 56 px.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (paint.measureText(text, start, end) + 2 * radius).toInt()

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val width = paint.measureText(text, start, end) + 2 * radius
        val color = paint.color
        paint.color = backgroundColor
        canvas.drawRoundRect(RectF(x, top.toFloat(), x + width, bottom.toFloat()), radius, radius, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x + radius, y.toFloat(), paint)
        // Restores the caller's paint colour for the text drawn after the span.
        paint.color = color
    }
}
