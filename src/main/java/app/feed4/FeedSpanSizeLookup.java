/*
 * Span size lookup for a feed grid. For each position it asks the current adapter for the item's
 * view type. View type 20 takes two spans, and every other type, or a missing adapter, takes one
 * span. Each constructor sets exactly one of the two fragment fields, and that field decides where
 * the adapter is read from.
 */
package app.feed4;

import androidx.recyclerview.widget.GridLayoutManager;

import app.feed.PresenterAdapter;

import com.velvera.android.home.feed.BaseFeedFragment;
import com.velvera.android.home.feed.FeedFragment;

public final class FeedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final BaseFeedFragment fragment;
    public final FeedFragment feedFragment;

    public FeedSpanSizeLookup(BaseFeedFragment baseFeedFragment) {
        this.fragment = baseFeedFragment;
        this.feedFragment = null;
    }

    public FeedSpanSizeLookup(FeedFragment feedFragment) {
        this.fragment = null;
        this.feedFragment = feedFragment;
    }

    @Override
    public final int getSpanSize(int position) {
        Integer viewType;
        // The adapter is fetched on every call, so an adapter replaced on the fragment is picked
        // up without rebuilding this lookup.
        PresenterAdapter presenterAdapter = this.fragment != null ? this.fragment.getAdapter() : this.feedFragment.getFeedAdapter();
        if (presenterAdapter != null) {
            viewType = Integer.valueOf(presenterAdapter.getItemViewType(position));
        } else {
            viewType = null;
        }
        // Example: type 1 gives 1, type 20 gives 2, type 5 gives 1, and a null adapter gives 1.
        if (viewType == null || viewType.intValue() != 1) {
            if (viewType == null || viewType.intValue() != 20) {
                return 1;
            }
            return 2;
        }
        return 1;
    }
}
