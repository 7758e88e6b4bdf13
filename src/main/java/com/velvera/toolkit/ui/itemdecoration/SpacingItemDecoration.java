package com.velvera.toolkit.ui.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@code SpacingItemDecoration} will apply spacing between each item.
 * <p/>
 * Use {@code extraTopPadding} when you need to specifically add additional spacing to the top of the
 * {@link RecyclerView}
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mGutter;
    private final int mMargin;
    private final int mExtraTopPadding;

    public SpacingItemDecoration(int gutter, int margin, int extraTopPadding) {
        mGutter = gutter;
        mMargin = margin;
        mExtraTopPadding = extraTopPadding;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
            @NonNull View view,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // Holds the layout position; 0 is the first item.
        int dataSize = parent.getChildLayoutPosition(view);

        outRect.left = mMargin;
        outRect.right = mMargin;
        outRect.bottom = mGutter;

        // Only the first item gets top space. Later items rely on the previous item's bottom
        // gutter, so each gap is one gutter. Example: gutter 8, extra 16 gives the first item a
        // top of 24.
        if (dataSize == 0) {
            outRect.top = mExtraTopPadding > 0 ? mGutter + mExtraTopPadding : mGutter;
        } else {
            outRect.top = 0;
        }
    }
}
