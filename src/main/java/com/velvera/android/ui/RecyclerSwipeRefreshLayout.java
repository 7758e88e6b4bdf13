package com.velvera.android.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Swipe refresh that asks the grid whether it can scroll up, so a pull only refreshes when the
 * grid is at the top.
 */
public class RecyclerSwipeRefreshLayout extends SwipeRefreshLayout {
    RecyclerView buzzGridView;

    /**
     * Creates a new swipe refresh layout.
     * @param context the context
     * @param attrs attribute set in the XML
     */
    public RecyclerSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the grid view to check for scrolling.
     * @param gridView the grid view to listen to
     */
    public void setGridView(RecyclerView gridView) {
        buzzGridView = gridView;
    }

    @Override
    public boolean canChildScrollUp() {
        // setGridView must be called before the first touch. A hidden grid counts as being at the
        // top.
        if (buzzGridView.getVisibility() == View.VISIBLE) {
            return canRecyclerViewScrollUp(buzzGridView);
        }
        return false;
    }

    /**
     * Returns true if the list is scrolled past its first item or the first
     * child sits above the top padding.
     */
    private boolean canRecyclerViewScrollUp(RecyclerView view) {
        // The layout manager must be the twowayview StaggeredGridLayoutManager; any other manager
        // fails this cast.
        org.lucasr.twowayview.widget.StaggeredGridLayoutManager layoutManager = (org.lucasr
                .twowayview.widget.StaggeredGridLayoutManager) view.getLayoutManager();
        // An empty grid counts as being at the top.
        return layoutManager.getChildCount() > 0 &&
                (layoutManager.getFirstVisiblePosition() > 0
                        || layoutManager.getChildAt(0).getTop() <
                        layoutManager.getPaddingTop());
    }
}
