/*
 * Binds the empty-wishlist cell of a feed list. bind chooses an image and a status message by
 * whether the model reports an error, then wires the shop-feed button to a debounced click
 * listener built from this presenter, the holder and the model. createViewHolder makes the
 * ShopFeedViewHolder that bind later casts back, so the two must stay paired.
 */
package com.velvera.android.feed.cells;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.cells.EmptyWishlistCellModel;
import app.feed.PresenterClickListener;
import app.feed.Presenter;
import app.ui3.ViewExtensionsKt;
import app.util.AndroidUtils;

@StabilityInferred(parameters = 1)
public final class EmptyWishlistCellDelegate extends Presenter {
    @Override
    public final void bind(RecyclerView.ViewHolder holder, Object item) {
        ShopFeedViewHolder viewHolder = (ShopFeedViewHolder) holder;
        EmptyWishlistCellModel model = (EmptyWishlistCellModel) item;
        // A null model leaves the views as an earlier bind left them.
        if (model == null) {
            return;
        }
        Context context = viewHolder.itemView.getContext();
        boolean causedByError = model.causedByError;
        TextView textView = viewHolder.statusText;
        ImageView imageView = viewHolder.baggyImage;
        // Both branches set both views, so a reused holder never mixes the error image with the
        // empty text.
        if (causedByError) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baggy_question));
            textView.setText(context.getString(R.string.wishlist_error_status));
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baggy));
            textView.setText(context.getString(R.string.wishlist_empty_status));
        }
        // A new listener is made on every bind and replaces the old one on the button, so a click
        // carries the model from the latest bind.
        PresenterClickListener clickListener = new PresenterClickListener(this, viewHolder, model);
        ViewExtensionsKt.setDebouncedClickListener(viewHolder.shopFeedButton, clickListener);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ShopFeedViewHolder(AndroidUtils.inflateView(parent, R.layout.cell_empty_wishlist));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ShopFeedViewHolder viewHolder = (ShopFeedViewHolder) holder;
    }
}
