/*
 * Gives impression tracking an id for each position of a diff adapter: product items get their id,
 * UntrackedProductItem instances and every other item get null.
 */
package app.feed.impression;

import app.feed.ListPresenterDiffAdapter;
import app.impression.CalrolinImpressionTracker;
import app.product.ProductItem;
import app.product.UntrackedProductItem;

public final class ItemIdResolver implements CalrolinImpressionTracker.AdapterItemSource {

    public final ListPresenterDiffAdapter source;

    public ItemIdResolver(ListPresenterDiffAdapter listPresenterDiffAdapter) {
        source = listPresenterDiffAdapter;
    }

    @Override
    public String getItemId(int position) {
        Object item = getItemData(position);
        // An UntrackedProductItem is excluded even when it is also a ProductItem, so it is never
        // given an id.
        if (item instanceof ProductItem && !(item instanceof UntrackedProductItem)) {
            return ((ProductItem) item).getId();
        }
        return null;
    }

    // returns null if no data is found at position
    @Override
    public Object getItemData(int position) {
        // If getItem throws IndexOutOfBoundsException for a stale position, such as 5 in a
        // three-item list, the caller gets null instead of a crash.
        try {
            return source.getItem(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }
}
