/*
 * Exposes query and metaFeedId as nullable properties delegated to storage, cast to Bundle.
 */
package app.feed4

import android.os.Bundle

public class FeedArgs2(
    source: BundleStateHolder? = null,
) : BundleStateHolder(source) {
    public var query: String? by (storage as Bundle)
    public var metaFeedId: Int? by (storage as Bundle)
}
