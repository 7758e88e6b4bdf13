package com.velvera.android.feed.cells;

import android.content.Context;
import android.text.SpannableString;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.fu2;

import app.feed.cells.SplashClickListener;
import app.feed.cells.TrendingProductCellModel;
import app.image.GlideRequestManager;
import app.feed.Presenter;
import events.EventRelay;
import transform.CropTransformation;
import transform.RoundedCornersTransformation;
import app.ui3.ViewExtensionsKt;
import app.util.AndroidUtils;

/**
 * Binds a TrendingProductCellModel into a ProductCellHolder. The casts in bind throw
 * ClassCastException for any other holder or item type.
 */
@StabilityInferred(parameters = 0)
public final class ProductCellDelegate extends Presenter {

    public fu2 adLoader;
    public final EventRelay<Object> relay = new EventRelay<>();

    @Override
    public final void bind(RecyclerView.ViewHolder holder, Object item) {
        ProductCellHolder productCellHolder = (ProductCellHolder) holder;
        TrendingProductCellModel trendingProductCellModel = (TrendingProductCellModel) item;
        // A null item leaves every view as the previous bind left it.
        if (trendingProductCellModel != null) {
            Context context = productCellHolder.itemView.getContext();
            // The corner radius is read as whole pixels and widened to float. The same value goes
            // into both arguments of the rounded-corner transform.
            float dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.size_border_radius_4);
            ((GlideRequestManager) com.bumptech.glide.c_2.b(context).c(context)).u(trendingProductCellModel.imageUrl).U(ContextCompat.getDrawable(context, R.drawable.ic_photo)).Y(new CropTransformation(), new RoundedCornersTransformation(dimensionPixelSize, dimensionPixelSize)).K(productCellHolder.image);
            SpannableString spannableString = new SpannableString(trendingProductCellModel.title);
            productCellHolder.title.setText(spannableString);
            productCellHolder.retailerCost.setText(trendingProductCellModel.price);
            // The retailer name is shown through a formatted string resource, not as raw text.
            productCellHolder.retailerName.setText(context.getString(R.string.shop_with_retailer, trendingProductCellModel.retailer));
            // Only products with a buzz id open on click
            if (trendingProductCellModel.buzzId != null) {
                ViewExtensionsKt.setDebouncedClickListener(productCellHolder.container, new SplashClickListener(this, productCellHolder, trendingProductCellModel));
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
