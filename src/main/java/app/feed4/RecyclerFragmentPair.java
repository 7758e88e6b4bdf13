/*
 * Pairs a RecyclerView with a FeedFragment. The constructor sets both references once and does not
 * check either for null.
 */
package app.feed4;

import androidx.recyclerview.widget.RecyclerView;

import com.velvera.android.home.feed.FeedFragment;

public final class RecyclerFragmentPair {
    public final FeedFragment fragment;
    public final RecyclerView recyclerView;

    public RecyclerFragmentPair(RecyclerView recyclerView, FeedFragment feedFragment) {
        this.recyclerView = recyclerView;
        this.fragment = feedFragment;
    }
}
