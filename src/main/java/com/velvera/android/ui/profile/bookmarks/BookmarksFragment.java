/*
 * Shows bookmarks as a buffet feed by supplying a BookmarksViewModel built from the feed config
 * and the localized bookmarks title.
 */
package com.velvera.android.ui.profile.bookmarks;

import kotlin.jvm.internal.Intrinsics;

import com.velvera.android.R;
import com.velvera.android.ui.buffet.fragment.BuffetFragment;
import com.velvera.buffet.ui.model.BuffetViewModel;
import com.velvera.core.feed.FeedConfig;

import java.util.HashMap;

public final class BookmarksFragment extends BuffetFragment {
    private HashMap viewCache;

    @Override
    protected BuffetViewModel createFeedViewModel(FeedConfig config) {
        String headerString = getString(R.string.navigation_feed_title_bookmarks);
        // Throws if getString yields null, so no model is ever built without a header.
        Intrinsics.checkExpressionValueIsNotNull(headerString, "headerString");
        return new BookmarksViewModel(config, headerString);
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
