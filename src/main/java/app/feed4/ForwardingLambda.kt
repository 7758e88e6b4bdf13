/*
 * Wraps a target object and an arity into one-argument function dispatch. Arity 0 treats the
 * target as a FeedFragment: it runs decorateFeedMessage and then applyFeedUnit on the payload, and
 * returns the payload itself. Any other arity sends an impression instead.
 */
package app.feed4

import app.payloads.ToggleIdPayload
import app.payloads.PayloadRegistry
import com.velvera.android.home.feed.FeedFragment
import com.velvera.common.analytics.CalrolinV3Client

internal class ForwardingLambda(
    private val f: Any,
    private val arity: Int,
) : Function1<Any?, Any?> {
    override fun invoke(payload: Any?): Any? = when (arity) {
        // The casts throw ClassCastException when the target or payload has the wrong type for the
        // arity.
        0 -> (f as FeedFragment).run {
            decorateFeedMessage(payload as PayloadRegistry)
            applyFeedUnit(payload)
            payload
        }
        else -> {
            // Any other arity needs a CalrolinV3Client and a ToggleIdPayload, and the result is
            // Unit.
            val toggle = payload as ToggleIdPayload
            calrolin.CalrolinImpressions.send(f as CalrolinV3Client, "buzz", toggle.id, toggle)
            Unit
        }
    }
}
