/*
 * Builds the shared base for screens that show a sectioned feed. In onCreate the subclass supplies
 * the layout id through setupRefreshTimer, and a feed manager and content repository are created
 * under the app environment's name. In onPostCreate the buffet sections are read from that feed
 * manager and handed to onFeedLoaded, so subclasses get them only after their views exist.
 * Outgoing search intents carry the current data source, and each network change triggers the
 * subclass's reconnect hook (only when connected) and then a refresh of the buffet fragment, if
 * there is one.
 */
package com.velvera.android.activity;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvera.android.feed.BuffetSections;
import com.velvera.android.feed.FeedManager;
import com.velvera.android.data.AppEnvironment;
import com.velvera.android.data.BookmarksFeed;
import com.velvera.android.data.analytics.ContentRepository;
import com.velvera.android.ui.buffet.fragment.BuffetFragment;
import com.velvera.android.ui.widget.MenuController;
import com.velvera.analytics.tracker.AnalyticsTracker;
import com.velvera.analytics.tracker.AnalyticsTracker2;

public abstract class BaseBuffetActivity extends MenuActivity {

    protected FeedManager feedProvider;
    protected ContentRepository contentStore;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The returned value is used as the content view layout resource, so every subclass
        // implementation must return a valid layout id.
        final int contentViewResId = setupRefreshTimer();

        setContentView(contentViewResId);

        // init feedProvider and contentStore with name
        final String name = AppEnvironment.getName(this);
        feedProvider = FeedManager.create(this, name);
        contentStore = new ContentRepository(
                this,
                AnalyticsTracker.getInstance(),
                AnalyticsTracker2.getInstance(),
                name);
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // feedProvider is assigned in onCreate, which always runs before onPostCreate, so it is
        // not null here.
        final BuffetSections sections = feedProvider.getBuffetSections();
        onFeedLoaded(sections);
    }

    protected abstract void onFeedLoaded(@NonNull final BuffetSections buffetSections);

    protected abstract void onDataLoaded(@NonNull final BookmarksFeed feed);

    @Override
    protected void bindMenuHelper(@NonNull final MenuController menuController, @NonNull final Menu menu) {
        super.bindMenuHelper(menuController, menu);
        menuController.bind(menu);
    }

    @Override
    public void startActivity(final Intent intent) {
        // Only search intents are tagged. Every other intent passes through unchanged.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.putExtra("KEY_CURRENT_FEED", getDataSource());
        }
        super.startActivity(intent);
    }

    @Override
    protected void handleNetworkChange(@Nullable NetworkInfo networkInfo) {
        if (networkInfo != null && networkInfo.isConnected()) {
            refreshOnConnect();
        }

        // The fragment refresh runs whether or not the network is connected, so a lost connection
        // also updates the fragment.
        final BuffetFragment fragment = getBuffetFragment();
        if (fragment != null) {
            fragment.refresh();
        }
    }

    protected abstract int setupRefreshTimer();

    @Nullable
    protected abstract BuffetFragment getBuffetFragment();

    protected abstract void refreshOnConnect();

}
