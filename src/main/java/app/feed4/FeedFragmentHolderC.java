/*
 * Wraps one FeedFragment, assigned at construction and never changed.
 */
package app.feed4;

import com.velvera.android.home.feed.FeedFragment;

public final class FeedFragmentHolderC {
    public final FeedFragment fragment;

    public FeedFragmentHolderC(FeedFragment feedFragment) {
        this.fragment = feedFragment;
    }
}
