/*
 * Maps one subbuzz adapter item to impression entries: an Identifiable item with a non-blank id
 * yields one entry of type subbuzz, and any other item yields an empty list.
 */
package app.feed.impression;

import com.velvera.android.detail.buzz.VeltaDorAdapter;
import com.velvera.common.analytics.data.ItemType;
import com.velvera.common.analytics.data.CalrolinImpressionItem;
import com.velvera.common.analytics.subscriptions.ItemData;
import com.velvera.commonutils.StringUtils;
import app.impression.CalrolinImpressionTracker;
import holder.Identifiable;

import java.util.ArrayList;
import java.util.List;

public final class SubbuzzImpressionTracker implements CalrolinImpressionTracker.ImpressionItemMapper {
    public final VeltaDorAdapter items;

    public SubbuzzImpressionTracker(VeltaDorAdapter VeltaDorAdapter) {
        items = VeltaDorAdapter;
    }

    @Override
    public List<CalrolinImpressionItem> mapImpressions(Object data, String itemId, int i) {
        // An empty list is returned when nothing matches, never null, so in CompositeTracker this
        // mapper ends the search.
        List<CalrolinImpressionItem> impressions = new ArrayList<>();
        // The value from ContentItemPositions.indexOf for adapter position i is passed into
        // ItemData; it is computed even when no entry is added.
        int e = ContentItemPositions.indexOf(items, i);
        if (data instanceof Identifiable && StringUtils.isNotBlank(((Identifiable) data).getId())) {
            // The entry is built from the itemId argument; the data's own id is only checked, not
            // used.
            impressions.add(new CalrolinImpressionItem(new ItemData(ItemType.subbuzz, itemId, e, null)));
        }
        return impressions;
    }
}
