/*
 * Resolves item ids for a presenter adapter: every ProductItem gets its id, with no untracked
 * exclusion, and other items or missing positions get null.
 */
package app.feed.impression;

import app.feed.PresenterAdapter;
import app.impression.CalrolinImpressionTracker;
import app.product.ProductItem;

public final class ListItemIdResolver implements CalrolinImpressionTracker.AdapterItemSource {

    public final PresenterAdapter source;

    public ListItemIdResolver(PresenterAdapter presenterAdapter) {
        source = presenterAdapter;
    }

    @Override
    public String getItemId(int position) {
        Object item = getItemData(position);
        if (item instanceof ProductItem) {
            return ((ProductItem) item).getId();
        }

        return null;
    }

    // returns null if no data is found at position
    @Override
    public Object getItemData(int position) {
        // If getItem throws IndexOutOfBoundsException, the error becomes null, which getItemId
        // then turns into a null id.
        try {
            return source.getItem(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }
}
