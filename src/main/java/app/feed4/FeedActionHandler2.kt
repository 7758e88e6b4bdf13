/*
 * Adapts FeedFragment.decorateFeedMessage to a one-argument function object that passes each
 * PayloadRegistry through and returns that call's result.
 */
package app.feed4

import app.payloads.PayloadRegistry
import com.velvera.android.home.feed.FeedFragment
import kotlin.jvm.internal.Lambda

public class FeedActionHandler2(val fragment: FeedFragment) :
    Lambda<Any?>(1), (PayloadRegistry) -> Any? {
    public override operator fun invoke(payloadRegistry: PayloadRegistry): Any? {
        return fragment.decorateFeedMessage(payloadRegistry)
    }
}
