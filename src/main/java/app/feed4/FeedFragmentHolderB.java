/*
 * Keeps a single FeedFragment reference, set once in the constructor.
 */
package app.feed4;

import com.velvera.android.home.feed.FeedFragment;

public final class FeedFragmentHolderB {
    public final FeedFragment fragment;

    public FeedFragmentHolderB(FeedFragment feedFragment) {
        this.fragment = feedFragment;
    }
}
