/*
 * Binds one trending product cell. The product image loads through Glide with a placeholder, a
 * center crop and rounded corners. Title, price and a retailer line built from a formatted string
 * resource fill the text views. The container opens the product through a debounced
 * SplashClickListener only when the model has a buzz id, and otherwise has its listener cleared.
 */
package com.velvera.android.feed.cells;

import android.content.Context;
import android.text.SpannableString;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.feed4.FeedFragmentHolder;

import app.feed.cells.SplashClickListener;
import app.feed.cells.TrendingProductCellModel;
import app.image.GlideRequestManager;
import app.feed.Presenter;
import events.EventRelay;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.ui3.ViewExtensionsKt;
import app.util.AndroidUtils;

@StabilityInferred(parameters = 0)
public final class ProductCellDelegate extends Presenter {

    public FeedFragmentHolder adLoader;
    public final EventRelay<Object> pendingItems = new EventRelay<>();

    @Override
    public final void bind(RecyclerView.ViewHolder holder, Object item) {
        ProductCellHolder productCellHolder = (ProductCellHolder) holder;
        TrendingProductCellModel trendingProductCellModel = (TrendingProductCellModel) item;
        if (trendingProductCellModel != null) {
            Context context = productCellHolder.itemView.getContext();
            // The corner radius is read as whole pixels for the rounded-corner transform.
            float dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.size_border_radius_4);
            ((GlideRequestManager) Glide.with(context)).load(trendingProductCellModel.getImageUrl()).placeholder(ContextCompat.getDrawable(context, R.drawable.ic_photo)).transform(new CenterCrop(), new RoundedCorners((int) dimensionPixelSize)).into(productCellHolder.getImage());
            SpannableString spannableString = new SpannableString(trendingProductCellModel.getTitle());
            productCellHolder.getTitle().setText(spannableString);
            productCellHolder.getRetailerCost().setText(trendingProductCellModel.getPrice());
            // The retailer name fills the argument of the shop_with_retailer format string.
            productCellHolder.getRetailerName().setText(context.getString(R.string.shop_with_retailer, trendingProductCellModel.getRetailer()));
            // Only products with a buzz id open on click
            if (trendingProductCellModel.getBuzzId() != null) {
                ViewExtensionsKt.setDebouncedClickListener(productCellHolder.getContainer(), new SplashClickListener(this, productCellHolder, trendingProductCellModel));
            } else {
                // Holders are reused, so without this a product with no buzz id could keep the
                // previous product's click listener.
                productCellHolder.getContainer().setOnClickListener(null);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ProductCellHolder(AndroidUtils.inflateView(parent, R.layout.cell_product));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ProductCellHolder productCellHolder = (ProductCellHolder) holder;
    }
}
