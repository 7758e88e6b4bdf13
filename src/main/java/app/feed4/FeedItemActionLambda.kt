/*
 * Adapts a FeedFragment into a one-argument function that hands each PayloadRegistry to the
 * fragment's applyShoppingTracking.
 */
package app.feed4

import app.payloads.PayloadRegistry
import com.velvera.android.home.feed.FeedFragment

internal class FeedItemActionLambda(
    private val f: FeedFragment,
) : Function1<PayloadRegistry, Unit> {
    override fun invoke(payloadRegistry: PayloadRegistry) = f.applyShoppingTracking(payloadRegistry)
}
