/*
 * Draws a span's text on a filled badge, a rounded rectangle when radius is set and a circle
 * otherwise, while getSize reserves the same padded width that draw uses.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.graphics.RectF
import android.text.style.LineHeightSpan
import android.text.style.ReplacementSpan

class BadgeSpan(private val color: Int,
                private val textColor: Int,
                private val radius: Float?) : ReplacementSpan(), LineHeightSpan {
    /**
     * Horizontal inset of 16 px on each side: text 40 px wide takes 72 px and is drawn from x + 16
     * to x + 56.
     */
    private val padding = 8 * 2

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {

        paint.color = color

        val width = paint.measureText(text, start, end)
        val height = paint.fontMetrics.descent - paint.fontMetrics.ascent
        val totalWidth = width + (padding * 2).toFloat()
        val totalHeight = height + (padding * 2).toFloat()
        if (radius != null) {
            canvas.drawRoundRect(RectF(x, top.toFloat(), width + x + padding * 2, bottom.toFloat()), radius, radius, paint)
        } else {
            // Circle radius is half the text height plus 16, centred on the reserved width and on
            // the vertical middle of the line.
            canvas.drawCircle(x + totalWidth / 2, (top + (bottom - top) / 2).toFloat(), totalHeight / 2, paint)
        }

        // Paint is left set to textColor after drawing.
        paint.color = textColor
        if (text != null) {
            canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
        }
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: FontMetricsInt?): Int {
        return (padding + paint.measureText(text, start, end) + padding).toInt()
    }

    /**
     * Left empty, so the line height is not changed.
     */
    override fun chooseHeight(text: CharSequence?, start: Int, end: Int,
                              spanstartv: Int, lineHeight: Int, fm: FontMetricsInt?) {
    }

}
