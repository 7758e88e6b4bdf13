/*
 * Lays out one child view per adapter item inside a plain LinearLayout, with no scrolling or view
 * recycling beyond reusing the child at the same position. setAdapter swaps the adapter, rebuilds
 * the children through updateChildViews and registers an observer. That observer rebuilds the
 * children on every data change and detaches the adapter when the data is invalidated.
 * updateChildViews asks the adapter for each item's view and places it with setViewAt, then trims
 * any extra children.
 */
package com.velvera.toolkit.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import kotlin.jvm.internal.Intrinsics;

public class SimpleLinearNoScrollView extends LinearLayout {
    private Adapter adapter;
    private DataSetObserver dataSetObserver;

    public final void setAdapter(ListAdapter adapter) {
        // Unhooks the previous adapter only when both it and its observer exist, so the old
        // adapter stops calling into this view.
        if (!(this.adapter == null || this.dataSetObserver == null)) {
            Adapter previousAdapter = this.adapter;
            if (previousAdapter != null) {
                previousAdapter.unregisterDataSetObserver(this.dataSetObserver);
            }
            this.dataSetObserver = (DataSetObserver) null;
        }
        this.adapter = (Adapter) adapter;
        updateChildViews();
        // A new observer is made on every call, and only when the adapter is non-null is it
        // registered. onInvalidated passes null to setAdapter, which unregisters the observer and
        // removes all children.
        this.dataSetObserver = (DataSetObserver) new DataSetObserver() {
            @Override
            public void onChanged() {
                updateChildViews();
            }

            @Override
            public void onInvalidated() {
                setAdapter(null);
            }
        };
        if (adapter != null) {
            adapter.registerDataSetObserver(this.dataSetObserver);
        }
    }

    /**
     * A null adapter counts as zero items, so every child is removed.
     */
    public final void updateChildViews() {
        Adapter currentAdapter = this.adapter;
        int index = 0;
        int count = currentAdapter != null ? currentAdapter.getCount() : 0;
        for (; index < count; index++) {
            // The child already at this position is passed as the view to convert, so the adapter
            // can rebind it instead of inflating a new one.
            View view = index < getChildCount() ? getChildAt(index) : null;
            Adapter adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwNpe();
            }
            View itemView = adapter.getView(index, view, (ViewGroup) this);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "view");
            setViewAt(itemView, index);
        }
        // Remove leftover children beyond the adapter's item count.
        for (int childIndex = getChildCount() - 1; childIndex >= index; childIndex--) {
            removeViewAt(childIndex);
        }
    }

    public SimpleLinearNoScrollView(Context context) {
        super(context, null);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public SimpleLinearNoScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public SimpleLinearNoScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public final void setViewAt(View view, int index) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // When the adapter returns the same view that is already at this index, nothing changes. A
        // different view is inserted at the index first, which pushes the old one back, and then
        // the old one is removed.
        if (index < getChildCount()) {
            View childAt = getChildAt(index);
            if (childAt != view) {
                addView(view, index);
                removeView(childAt);
                return;
            }
            return;
        }
        // Children are filled in index order, so an index past the end is always the next slot,
        // and appending puts the view there.
        addView(view);
    }
}
