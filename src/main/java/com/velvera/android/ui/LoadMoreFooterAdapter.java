/*
 * Wraps another ListAdapter and adds one extra position after its items, used as a footer slot in
 * a StaggeredGridView. That slot returns the inflated footer layout or a blank View, chosen by
 * showFooterView and hideFooterView. Positions and view types within the wrapped count are
 * forwarded, with view types shifted so that 0 and 1 stay reserved for the two slot views.
 * Observers are registered on the wrapped adapter, so its change notifications reach the grid
 * directly.
 */
package com.velvera.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.velvera.android.R;

/**
 * Wraps a list adapter and appends a full-span footer (or an empty placeholder) as the last item
 */
public class LoadMoreFooterAdapter implements WrapperListAdapter {
    private ListAdapter mAdapter;

    View mFooterView;
    View mNullView;

    /**
     * The view types are numbered as follows: 0 is the blank view, 1 is the footer, and wrapped
     * types start at 2.
     */
    public static int TYPE_COUNT_WITHOUT_REFRESHABLE_LIST = 2;

    public static int NULL_TYPE = 0;
    public static int FOOTER_TYPE = NULL_TYPE + 1;
    public static int REFRESHABLE_LIST_TYPE = FOOTER_TYPE + 1;
    private boolean showFooter;

    public LoadMoreFooterAdapter(Context context, ListAdapter adapter) {
        mAdapter = adapter;
        // A span of Integer.MAX_VALUE makes both slot views stretch across every column; one
        // params object is shared by both.
        StaggeredGridView.LayoutParams lp = new StaggeredGridView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.span = Integer.MAX_VALUE;
        mFooterView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.buzzfeed_grid_footer, null);
        mFooterView.setLayoutParams(lp);

        mNullView = new View(context);
        mNullView.setLayoutParams(lp);
    }

    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

    public boolean areAllItemsEnabled() {
        return mAdapter != null ? mAdapter.areAllItemsEnabled() : true;
    }

    public boolean isEnabled(int position) {
        // The slot position is never enabled, so it can't be clicked.
        return (mAdapter != null && position < mAdapter.getCount()) ? mAdapter.isEnabled(position) : false;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(observer);
        }
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }

    public int getCount() {
        // For example, 10 wrapped items give 11 positions, and a null adapter gives 1, just the
        // slot.
        return mAdapter != null ? mAdapter.getCount() + 1 : 1;
    }

    public Object getItem(int position) {
        if (mAdapter != null) {
            int adapterCount = mAdapter.getCount();
            if (position < adapterCount) {
                return mAdapter.getItem(position);
            }
        }
        return showFooter ? mFooterView : mNullView;
    }

    public long getItemId(int position) {
        if (mAdapter != null && position >= 0) {
            int adapterCount = mAdapter.getCount();
            if (position < adapterCount) {
                return mAdapter.getItemId(position);
            }
        }
        // The slot, and any position when there is no wrapped adapter, reports id -1.
        return -1;
    }

    public boolean hasStableIds() {
        return mAdapter != null ? mAdapter.hasStableIds() : false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (mAdapter != null) {
            int adapterCount = mAdapter.getCount();
            if (position < adapterCount) {
                return mAdapter.getView(position, convertView, parent);
            }
        }
        return showFooter ? mFooterView : mNullView;
    }

    public int getItemViewType(int position) {
        if (mAdapter != null && position >= 0) {
            int adapterCount = mAdapter.getCount();
            if (position < adapterCount) {
                // For example, wrapped type 0 becomes 2 and type 3 becomes 5; getViewTypeCount
                // adds the same 2, so every type stays in range.
                return REFRESHABLE_LIST_TYPE + mAdapter.getItemViewType(position);
            }
        }
        return showFooter ? FOOTER_TYPE : NULL_TYPE;
    }

    public int getViewTypeCount() {
        return mAdapter != null ? TYPE_COUNT_WITHOUT_REFRESHABLE_LIST + mAdapter.getViewTypeCount()
                : TYPE_COUNT_WITHOUT_REFRESHABLE_LIST;
    }

    public boolean isEmpty() {
        // The slot is ignored here, so an empty wrapped list still counts as empty.
        return mAdapter == null || mAdapter.isEmpty();
    }

    /**
     * Sets both the flag that picks which view the slot returns and the footer's visibility;
     * hideFooterView reverses both.
     */
    public void showFooterView() {
        showFooter = true;
        mFooterView.setVisibility(View.VISIBLE);
    }

    public void hideFooterView() {
        showFooter = false;
        mFooterView.setVisibility(View.GONE);
    }
}
