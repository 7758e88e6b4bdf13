package app.feed.cells;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;

import app.feed.carousel.CarouselCellModel;

import com.velvera.android.feed.cells.ArticleViewHolder;
import com.velvera.android.feed.cells.CarouselItemDelegate;

import java.util.ArrayList;
import java.util.Iterator;

import ui.ReferrerUtils;
import vo.v_2;

@StabilityInferred(parameters = 0)
public final class WishlistCellFactory extends CarouselItemDelegate {
    public ArrayList items;

    @Override
    public final ArticleViewHolder createViewHolder(ViewGroup parent) {
        ArticleViewHolder holder = super.createViewHolder(parent);
        Iterable contentItems = this.items;
        int topPadding = 0;
        
        // When items is null, or it holds no CarouselCellModel, the extra top padding stays 0.
        if (contentItems != null) {
            ArrayList productContents = new ArrayList();
            Iterator it = contentItems.iterator();
            while (it.hasNext()) {
                Object item = it.next();
                if (item instanceof CarouselCellModel) {
                    productContents.add(item);
                }
            }
            CarouselCellModel firstProduct = (CarouselCellModel) v_2.S(productContents);
            if (firstProduct != null) {
                topPadding = firstProduct.spacing.height;
            }
        }

        TextView descriptionView = holder.descriptionView;
        ViewGroup.LayoutParams params = descriptionView.getLayoutParams();
        // Views without margin layout params count as having a bottom margin of 0.
        ViewGroup.MarginLayoutParams marginParams = params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : null;
        
        // Example: spacing height 16 plus an existing bottom margin of 8 gives 24.
        ReferrerUtils.updateMargins(descriptionView, topPadding + (marginParams != null ? marginParams.bottomMargin : 0), 2);
        ReferrerUtils.updateMargins(holder.titleView, 0, 3);
        
        return holder;
    }
}
