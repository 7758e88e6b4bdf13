/*
 * Handles a tap on a trending product splash cell. It builds a media payload from the item's raw
 * affiliate link and its converted form, then tags it with a splash item record holding the item
 * id and the holder's adapter position. The payload is published to the adapter's pending items,
 * and after that the fragment's view model is asked to open the raw affiliate link.
 */
package app.feed.cells;

import android.view.View;

import app.payloads.MediaPayload;
import app.payloads.PayloadRegistry;

import com.velvera.android.feed.cells.ProductCellDelegate;
import com.velvera.android.feed.cells.ProductCellHolder;
import com.velvera.common.analytics.data.ItemType;
import com.velvera.common.analytics.subscriptions.ItemData;
import com.velvera.commonutils.AffiliateLinkKt;
import app.feed4.FeedFragmentHolder;

public final class SplashClickListener implements View.OnClickListener {

    public final ProductCellDelegate cellBinding;
    public final ProductCellHolder viewHolder;
    public final TrendingProductCellModel item;

    public SplashClickListener(ProductCellDelegate cellBinding, ProductCellHolder viewHolder, TrendingProductCellModel item) {
        this.cellBinding = cellBinding;
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ProductCellDelegate adapter = this.cellBinding;

        String startUrl = AffiliateLinkKt.toAffiliateLink(this.item.getAffilateLink(), null);
        if (startUrl == null) {
            // If the conversion gives null, the literal text null is used, so the payload never
            // gets a null start url.
            startUrl = "null";
        }

        String affiliateLink = this.item.getAffilateLink();
        PayloadRegistry payload = new MediaPayload(affiliateLink, startUrl);
        
        // The position is read at tap time, not bind time, so it reflects where the holder sits
        // when tapped.
        int position = this.viewHolder.getAdapterPosition();

        payload.add(new ItemData(ItemType.splash, this.item.getId(), 0, position));
        adapter.pendingItems.publish(payload);

        FeedFragmentHolder adLoader = adapter.adLoader;
        // Without an ad loader the tap is tracked but nothing opens.
        if (adLoader != null) {
            adLoader.fragment.getViewModel().handleUrlClick(affiliateLink, null);
        }
    }
}
