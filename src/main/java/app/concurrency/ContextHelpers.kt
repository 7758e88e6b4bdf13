/*
 * Stateless static helpers: an empty JobImpl factory, merging of yp.f values, distances from a
 * point to a rectangle's corners, Job checks on a CoroutineContext, and comparator matching for
 * sorted collections.
 */
package app.concurrency

import com.google.android.gms.internal.play_billing.e1_2
import com.google.android.gms.internal.play_billing.t1_2
import java.util.SortedSet
import kotlin.coroutines.CoroutineContext
import kotlin.math.hypot
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobImpl

/** Shared internal helpers. */
object ContextHelpers {

    @JvmStatic
    fun createEmptyHandle(): JobImpl = JobImpl(null)

    @JvmStatic
    fun combineContexts(first: yp.f, second: yp.f): yp.f {
        // When one side is empty the other is returned unchanged, so yp.i_2 only ever wraps two
        // non-empty values.
        if (first.isEmpty()) return second
        if (second.isEmpty()) return first
        return yp.i_2(first, second)
    }

    @JvmStatic
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float =
        hypot(x2 - x1, y2 - y1)

    /**
     * Takes the largest distance from (x, y) to the corners of the box spanning (0, 0) to (width,
     * height). For the point (0, 0) in a 3 by 4 box the distances are 0, 3, 5 and 4, giving 5.
     */
    @JvmStatic
    fun maxCornerDistance(x: Float, y: Float, width: Float, height: Float): Float {
        val d1 = distance(x, y, 0f, 0f)
        val d2 = distance(x, y, width, 0f)
        val d3 = distance(x, y, width, height)
        val d4 = distance(x, y, 0f, height)
        return maxOf(d1, d2, d3, d4)
    }

    @JvmStatic
    fun ensureActive(context: CoroutineContext) {
        // A context without a Job passes silently, while an inactive Job throws its own
        // cancellation exception.
        context[Job]?.let { job ->
            if (!job.isActive) throw job.getCancellationException()
        }
    }

    @JvmStatic
    fun requireJob(context: CoroutineContext): Job =
        checkNotNull(context[Job]) { "Current context doesn't contain Job in it: $context" }

    @JvmStatic
    fun isCurrentJobActive(context: CoroutineContext): Boolean =
        context[Job]?.isActive ?: true

    @JvmStatic
    fun hasEquivalentComparator(comparator: Comparator<*>, collection: Collection<*>): Boolean {
        // A SortedSet using natural ordering reports a null comparator, which is replaced by
        // e1_2.a before comparing. A collection that is neither a SortedSet nor a t1_2 returns
        // false at once.
        val dst: Comparator<*> = when (collection) {
            is SortedSet<*> -> collection.comparator() ?: e1_2.a
            is t1_2 -> collection.comparator()
            else -> return false
        }
        return comparator == dst
    }
}
