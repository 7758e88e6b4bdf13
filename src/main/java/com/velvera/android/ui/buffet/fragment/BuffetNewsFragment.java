/*
 * Builds the news tab's explore footer from the edition's navigation model and opens the matching
 * feed when a footer item is tapped. Only feeds whose tag is in a fixed allow-list become footer
 * items. createAdapter stores the full explore-feed list, and onFooterItemClicked later searches
 * that list by tag, so a click relies on createAdapter having run first. The view cache map is
 * cleared in onDestroyView.
 */
package com.velvera.android.ui.buffet.fragment;

import android.app.Activity;

import com.velvera.android.activity.BuffetActivity;
import com.velvera.android.data.BookmarksFeed;
import com.velvera.android.feed.FeedManager;
import com.velvera.android.feed.NavigationModel;
import com.velvera.android.util.FeedUtils;
import com.velvera.buffet.model.ExploreContent;
import com.velvera.buffet.model.FooterItem;
import com.velvera.buffet.ui.listener.OnFooterItemClickListener;
import com.velvera.buffet.ui.model.BuffetViewModel;
import com.velvera.feed.filter.FeedConfig;
import com.velvera.toolkit.content.Content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class BuffetNewsFragment extends BuffetFragment implements OnFooterItemClickListener {
    private HashMap _$_findViewCache;
    /**
     * Holds every explore feed, including ones filtered out of the footer; click lookup searches
     * this unfiltered list.
     */
    private List<? extends BookmarksFeed> exploreFeeds;

    @Override
    protected BuffetViewModel createAdapter(FeedConfig typeFilter) {
        FeedManager feedListProvider = FeedManager.getInstance(this.getContext(), this.edition);
        NavigationModel navigationModel = feedListProvider.getNavigationModel();
        List<BookmarksFeed> exploreFeeds = navigationModel.getExploreFeeds();
        this.exploreFeeds = exploreFeeds;

        Content exploreContent = (Content)this.buildExploreItems(this.exploreFeeds);
        return new BuffetViewModel(typeFilter, exploreContent);
    }

    /**
     * Filters first, then maps each kept feed to a FooterItem of name and tag, keeping input
     * order. Example: tags [world, sports, tech] give items for world then tech. An empty list
     * gives an ExploreContent with no items.
     */
    private final ExploreContent buildExploreItems(List<? extends BookmarksFeed> feeds) {
        ArrayList<FooterItem> items = new ArrayList<>();
        Collection<BookmarksFeed> supportedFeeds = new ArrayList<>();

        for (BookmarksFeed feed : feeds) {
            if(this.isSupportedFeed(feed)) {
                supportedFeeds.add(feed);
            }
        }

        for (BookmarksFeed feed : supportedFeeds) {
            String name = feed.getName();
            String tag = feed.getTag();
            items.add(new FooterItem(name, tag));
        }

        return new ExploreContent(items);
    }

    private final boolean isSupportedFeed(BookmarksFeed feed) {
        // A switch on a String throws NullPointerException if getTag() returns null; unlisted tags
        // are dropped.
        switch(feed.getTag()) {
            case "bigstories":
            case "world":
            case "lgbt":
            case "politics":
            case "science":
            case "tech": {
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void onFooterItemClicked(FooterItem footerItem) {
        // The first feed with an equal tag wins; Objects.equals also treats two null tags as
        // equal.
        for (BookmarksFeed feed : this.exploreFeeds) {
            if (Objects.equals(footerItem.getTag(), feed.getTag())) {
                tracker.trackFeedClick(String.valueOf(FeedUtils.getFeedType(feed)), this.getTrackingLabel(feed));
                BuffetActivity.open((Activity)this.getActivity(), feed);
                return;
            }
        }

        // Reached only when no stored feed has the clicked item's tag.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    public void clearCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }
}
