/*
 * Creates carousel view holders for wishlist content and pushes the description text down by the
 * top offset of the first sticker decoration among the current items. The items list is read as
 * each holder is created, so holders made before it is set get no sticker offset.
 */
package app.feed.cells;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;


import com.velvera.android.feed.cells.ArticleViewHolder;
import com.velvera.android.feed.cells.CarouselItemDelegate;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import ui.ReferrerUtils;
import ui.StickerDecoration;

@StabilityInferred(parameters = 0)
public final class WishlistCellFactory extends CarouselItemDelegate {
    /**
     * A raw list of mixed content, of which only StickerDecoration entries are used here; it may
     * be null.
     */
    public ArrayList items;

    @Override
    public final ArticleViewHolder createViewHolder(ViewGroup parent) {
        ArticleViewHolder holder = super.createViewHolder(parent);
        Iterable contentItems = this.items;
        int topPadding = 0;
        
        // When items is null, or it holds no StickerDecoration, the extra top padding stays 0.
        if (contentItems != null) {
            ArrayList productContents = new ArrayList();
            Iterator it = contentItems.iterator();
            while (it.hasNext()) {
                Object item = it.next();
                if (item instanceof StickerDecoration) {
                    productContents.add(item);
                }
            }
            // Only the first sticker counts, and later ones are ignored even when their offsets
            // differ.
            StickerDecoration firstProduct = (StickerDecoration) CollectionsKt.firstOrNull(productContents);
            if (firstProduct != null) {
                topPadding = firstProduct.getOffset().getTop();
            }
        }

        TextView descriptionView = holder.getDescriptionView();
        ViewGroup.LayoutParams params = descriptionView.getLayoutParams();
        // Example: a sticker top offset of 12 and a bottom margin of 8 pass 20 to the helper,
        // while layout params without margins add nothing to the offset.
        ViewGroup.MarginLayoutParams marginParams = params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : null;
        
        // The sticker's vertical offset is added to the existing bottom margin.
        ReferrerUtils.updateMargins(descriptionView, topPadding + (marginParams != null ? marginParams.bottomMargin : 0));
        // The title view goes through the same helper with no computed value.
        ReferrerUtils.updateMargins(holder.getTitleView());
        
        return holder;
    }
}
