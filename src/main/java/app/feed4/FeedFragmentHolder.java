/*
 * Holds one FeedFragment reference, fixed when the holder is constructed.
 */
package app.feed4;

import com.velvera.android.home.feed.FeedFragment;

public final class FeedFragmentHolder {
    public final FeedFragment fragment;

    public FeedFragmentHolder(FeedFragment feedFragment) {
        this.fragment = feedFragment;
    }
}
