/*
 * Contract for a feed screen: loading inline ads and the flow list, opening a buzz page, and
 * bookmark sync.
 */
package com.velvera.android.ui;

public interface BuzzFeedFragmentInterface {
    void loadInlineAd(int position);
    void loadFlowList(boolean dirty, int profileId);

    void displayBuzzPage(int buzzId);

    boolean isInlineAdDirty(int adPosition);

    void onBookmarkSyncButtonClicked();
}
