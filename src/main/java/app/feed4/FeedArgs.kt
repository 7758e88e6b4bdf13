package app.feed4

import android.os.Bundle
import app.bundle.BundleProperty
import app.tabs.ListKind

/**
 * Contains accessors for passing feed params around in bundles
 */
open class FeedArgs(
    val bundle: Bundle = Bundle()
) : BundleProperty(bundle) {
    /**
     * Read and written through the wrapped bundle. A default instance starts with an empty Bundle.
     */
    var feed: ListKind? by bundle

    /** The same list under the name the feed screens read. */
    var listKind: ListKind?
        get() = feed
        set(value) { feed = value }

    /** Whether nested scrolling is enabled on the children of the list */
    var childrenNestedScrollEnabled: Boolean? by bundle

    /** Whether the feed shows its header; the shopping host turns it off for its main feed. */
    var showHeader: Boolean? by bundle

    /** Was this tab opened in user profile? */
    var isEnteringUserProfile: Boolean? by bundle

    /** Fills the flags left unset with a tab feed's defaults: header shown, not opened in the profile. */
    fun applyDefaults() {
        if (showHeader == null) showHeader = true
        if (isEnteringUserProfile == null) isEnteringUserProfile = false
    }
}
