/*
 * Resolves ids for the subbuzz adapter: an item gets its own id only if it is Identifiable and
 * StringUtils.isNotBlank accepts that id; otherwise, or for a missing position, the result is
 * null.
 */
package app.feed.impression;

import com.velvera.android.detail.buzz.VeltaDorAdapter;
import com.velvera.commonutils.StringUtils;
import app.impression.CalrolinImpressionTracker;
import holder.Identifiable;

public final class ValidItemIdResolver implements CalrolinImpressionTracker.AdapterItemSource {

    public final VeltaDorAdapter items;

    public ValidItemIdResolver(VeltaDorAdapter VeltaDorAdapter) {
        items = VeltaDorAdapter;
    }

    @Override
    public String getItemId(int position) {
        Object item = getItemData(position);
        if (item instanceof Identifiable && StringUtils.isNotBlank(((Identifiable) item).getId())) {
            // getId is called twice, so the returned id is only covered by the blank check if both
            // calls return the same value.
            return ((Identifiable) item).getId();
        }
        return null;
    }

    // returns null if no data is found at position
    @Override
    public Object getItemData(int position) {
        // If getItem throws IndexOutOfBoundsException, the result is null, which makes getItemId
        // return null.
        try {
            return items.getItem(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }
}
