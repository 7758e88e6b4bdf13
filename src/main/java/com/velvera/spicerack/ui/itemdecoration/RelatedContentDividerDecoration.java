/*
 * Adds spacing above one "initial related item" in a RecyclerView and above the adapter item that
 * follows it, and draws a single divider in the gap above the initial item. The nested helper
 * watches child attach and detach events and asks a RelatedContentListHelper whether a view's
 * adapter position is the initial item. It passes that view on through RelatedItemViewListener,
 * which this decoration implements. The decoration only sees a view once the helper has been
 * registered as the RecyclerView's child attach listener with the decoration as its listener.
 * Drawing and offsets both check the stored view by identity.
 */
package com.velvera.spicerack.ui.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvera.common.R;
import com.velvera.commonutils.view.DensityUtils;

public class RelatedContentDividerDecoration extends RecyclerView.ItemDecoration
        implements RelatedItemViewListener {

    /**
     * Pixel distance from the divider's top edge to the initial item's top; at a density of 2.0,
     * 16dp rounds to 32px.
     */
    private final int mDividerMargin;
    /**
     * Pixel top offset given to the initial item and to the one after it; 17dp is 34px at density
     * 2.0, so a divider starting 32px above the view sits inside this gap.
     */
    private final int mInitialItemMargin;

    /**
     * The attached view for the initial item, or null when none is attached; set and cleared only
     * through the listener callbacks.
     */
    private View mInitialRelatedItemView;
    /**
     * Adapter position just after the initial item. It is updated only when getItemOffsets sees
     * the initial view and is not reset when that view detaches.
     */
    private int mSecondRelatedItemViewPos = RecyclerView.NO_POSITION;

    @NonNull
    private Drawable mDivider;

    public RelatedContentDividerDecoration(Context context) {
        // The drawable is loaded from the caller's resources, and the application context is
        // passed on for dp conversion.
        this(context.getApplicationContext(), context.getResources().getDrawable(R.drawable.black_list_divider));
    }

    public RelatedContentDividerDecoration(Context context, @NonNull Drawable divider) {
        mDivider = divider;
        mDividerMargin = Math.round(DensityUtils.dpToPx(context.getApplicationContext(), 16f));
        mInitialItemMargin = Math.round(DensityUtils.dpToPx(context.getApplicationContext(), 17f));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDrawOver paints after the children, so the divider is drawn on top of any item content
        // it overlaps.
        super.onDrawOver(c, parent, state);

        // Draw a divider before the initial related item content
        if (mInitialRelatedItemView != null) {
            drawDivider(c, parent, mInitialRelatedItemView);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Add margin before the initial related item content
        if (mInitialRelatedItemView == view) {
            // If the initial item is at adapter position 5, position 6 also gets the margin. If
            // the view has no adapter position (-1), this stores 0.
            mSecondRelatedItemViewPos = parent.getChildAdapterPosition(view) + 1;
            outRect.top = mInitialItemMargin;
        }

        // Add the same margin before the item that follows it
        if (mSecondRelatedItemViewPos != RecyclerView.NO_POSITION
                && mSecondRelatedItemViewPos == parent.getChildAdapterPosition(view)) {
            outRect.top = mInitialItemMargin;
        }
    }

    /**
     * The new drawable is used on the next draw pass; nothing here requests a redraw.
     */
    public void setDrawable(@NonNull Drawable drawable) {
        mDivider = drawable;
    }

    private void drawDivider(Canvas c, RecyclerView parent, View initialRelatedItemView) {
        int left = parent.getPaddingLeft();
        // The divider spans the list's width minus its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();

        // Example: a view whose top is at 200px with a 32px margin gives a divider from 168px down
        // to 168 plus the drawable's intrinsic height.
        final int top = initialRelatedItemView.getTop() - mDividerMargin;
        final int bottom = top + mDivider.getIntrinsicHeight();

        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(c);
    }

    @Override
    public void onInitialRelatedItemViewAttached(View initialRelatedItemView) {
        // Only stores the view; offsets and drawing pick it up on the next layout and draw pass.
        mInitialRelatedItemView = initialRelatedItemView;
    }

    @Override
    public void onInitialRelatedItemViewDetached() {
        mInitialRelatedItemView = null;
    }

    /**
     * Connects RecyclerView attach events to a RelatedItemViewListener, using the list helper to
     * recognise the initial item by adapter position.
     */
    public static class RelatedContentDecorationHelper implements RecyclerView.OnChildAttachStateChangeListener {

        @NonNull
        private final RecyclerView mRecyclerView;
        @NonNull
        private final RelatedContentListHelper mRelatedContentListHelper;
        @NonNull
        private final RelatedItemViewListener mRelatedItemViewListener;

        /**
         * The last view reported as the initial item. A detach does not clear it, so a later
         * detach of the same view reports again.
         */
        private View mInitialItemView;

        public RelatedContentDecorationHelper(@NonNull RecyclerView recyclerView,
                                              @NonNull RelatedContentListHelper relatedContentListHelper,
                                              @NonNull RelatedItemViewListener relatedItemViewListener) {
            mRecyclerView = recyclerView;
            mRelatedContentListHelper = relatedContentListHelper;
            mRelatedItemViewListener = relatedItemViewListener;
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Views not bound to an adapter item return NO_POSITION and are skipped before the
            // list helper is asked.
            int adapterPosition = mRecyclerView.getChildAdapterPosition(view);

            if (adapterPosition != RecyclerView.NO_POSITION &&
                    mRelatedContentListHelper.isInitialRelatedContentItem(adapterPosition)) {
                mInitialItemView = view;
                mRelatedItemViewListener.onInitialRelatedItemViewAttached(mInitialItemView);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Compared by identity, so detaching any other child is ignored.
            if (mInitialItemView == view) {
                mRelatedItemViewListener.onInitialRelatedItemViewDetached();
            }
        }
    }

    /**
     * Decides from an adapter position alone whether that item is the first related-content item.
     */
    public interface RelatedContentListHelper {
        boolean isInitialRelatedContentItem(int position);
    }
}
