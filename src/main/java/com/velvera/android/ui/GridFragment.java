/*
 * The contract that grid fragments expose so a parent can reach their RecyclerView, swipe-refresh
 * layout and shared-element map, refresh or reset them, and switch their display mode.
 */
package com.velvera.android.ui;

import android.support.v7.widget.RecyclerView;

import java.util.HashMap;

/** Interface for grid fragments */
public interface GridFragment {

    public HashMap getSharedElementMap();
    public RecyclerSwipeRefreshLayout getRecyclerSwipeRefreshLayout();
    public RecyclerView getBuzzGridView();
    public boolean isAdded();
    public boolean isHidden();

    public void updateUI();
    public void updateDisplayMode();
    public BuzzFeedGridFragment.DisplayMode getDisplayMode();
    public void onRefreshComplete();

    public void resetUI(boolean temporary);

    public void updateItemAtPosition(int position);
}
