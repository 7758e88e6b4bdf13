package curve

import android.graphics.Path
import android.graphics.PointF

/**
 * Smooth curve through a row of points (the quiz score graph): cubic Bezier segments whose control
 * points sit a third of the way between neighbours, along the slope of the points around each one.
 */
object BezierCurve {
    /** The curve through [points] in order; empty when there are none. */
    fun generateBezierCurve(points: List<PointF>): Path {
        val path = Path()
        if (points.isEmpty()) return path
        path.moveTo(points[0].x, points[0].y)
        for (i in 1 until points.size) {
            val p0 = points[maxOf(i - 2, 0)]
            val p1 = points[i - 1]
            val p2 = points[i]
            val p3 = points[minOf(i + 1, points.size - 1)]
            path.cubicTo(
                p1.x + (p2.x - p0.x) / 6f, p1.y + (p2.y - p0.y) / 6f,
                p2.x - (p3.x - p1.x) / 6f, p2.y - (p3.y - p1.y) / 6f,
                p2.x, p2.y
            )
        }
        return path
    }
}
