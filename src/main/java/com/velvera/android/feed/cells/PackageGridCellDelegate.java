/*
 * Binds a titled two-column grid of package items with an optional call-to-action button. For a
 * non-empty item list, bind sets the title and the CTA. It builds a GridCellAdapter whose item
 * callback is a PackageItemBindLambda over this presenter and sets it on the grid. It then
 * subscribes an h_2 consumer to that adapter's impression tracker, in subscriptionHolder under the
 * holder's uuid. onViewRecycled removes the subscription by that same uuid, so the key used in
 * both places must match.
 */
package com.velvera.android.feed.cells;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvera.android.feed.cells.views.PackageCtaButton;
import com.velvera.commonutils.StringUtils;

import app.feed.cells.PackageCtaClickListener;
import app.feed.cells.PackageGridCellModel;
import app.feed.cells.PackageItemBindLambda;
import app.feed4.FeedCellClickHandler;
import app.feed4.FeedUrlHandler;
import subscriptions.SubscriptionHolder;
import app.feed.ListPresenterAdapter;
import app.feed.Presenter;
import events.EventRelay;
import streams.EventSource;
import app.ui3.ViewExtensionsKt;
import app.util.AndroidUtils;
import app.ui.holder.ItemViewHolder;

import java.util.List;

@StabilityInferred(parameters = 0)
public final class PackageGridCellDelegate extends Presenter {

    public FeedCellClickHandler clickHandler;
    public FeedUrlHandler urlHandler;
    public final SubscriptionHolder<Object> subscriptionHolder = new SubscriptionHolder<>();
    public final EventRelay relay = subscriptionHolder.getRelay();

    @Override
    public final void bind(RecyclerView.ViewHolder holder, Object item) {
        PackageCarouselViewHolder carouselHolder = (PackageCarouselViewHolder) holder;
        PackageGridCellModel model = (PackageGridCellModel) item;
        // A null model changes nothing on the holder.
        if (model != null) {
            List<GridCellModel> items = model.getItems();
            // A null or empty item list binds only the title. The CTA is hidden and the grid
            // cleared, so nothing from an earlier bind stays visible.
            if (items != null && !items.isEmpty()) {
                carouselHolder.getTitle().setText(model.getTitle());
                String ctaTitle = model.getCtaTitle();
                // The CTA shows only when both its title and its url are set
                int visibility = StringUtils.hasText(ctaTitle) && StringUtils.hasText(model.getCtaUrl()) ? 0 : 8;
                PackageCtaButton ctaButton = carouselHolder.getCtaButton();
                ctaButton.setVisibility(visibility);
                // A null title is set as an empty string, so the button never keeps text from a
                // holder's previous bind.
                ctaButton.setText(ctaTitle == null ? "" : ctaTitle);
                ViewExtensionsKt.setDebouncedClickListener(ctaButton, new PackageCtaClickListener(this, carouselHolder, model));
                // A new adapter per bind gives a new impression tracker, so the subscription below
                // follows only this bind's items.
                GridCellAdapter gridCellAdapter = new GridCellAdapter(true);
                gridCellAdapter.setCallbacks((kotlin.jvm.functions.Function2) new PackageItemBindLambda(this), null);
                RecyclerView recyclerView = carouselHolder.getRecyclerView();
                Context context = recyclerView.getContext();
                // Two columns: six items fill three rows, and five items leave one cell in the
                // last row.
                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                recyclerView.setAdapter(new ListPresenterAdapter<>(items, gridCellAdapter));
                com.lansano.otpublishers.headless.Internal.Network.h_2 itemConsumer = new com.lansano.otpublishers.headless.Internal.Network.h_2(this,
                        carouselHolder, model);
                EventRelay itemRelay = gridCellAdapter.getImpressionTracker();
                EventSource eventSource = new EventSource<>(itemRelay, itemConsumer);
                this.subscriptionHolder.listen(carouselHolder.getUuid(), eventSource);
            } else {
                carouselHolder.getTitle().setText(model.getTitle());
                // The empty case registers no subscription, and setting the adapter to null drops
                // any grid items from a previous bind.
                carouselHolder.getCtaButton().setVisibility(View.GONE);
                carouselHolder.getRecyclerView().setAdapter(null);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new PackageCarouselViewHolder(AndroidUtils.inflateView(parent, R.layout.cell_package_grid));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ItemViewHolder itemHolder = (PackageCarouselViewHolder) holder;
        this.subscriptionHolder.unlisten(itemHolder.getUuid());
    }
}
