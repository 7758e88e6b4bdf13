/*
 * Chains several impression mappers and asks them in the order given until one returns a non-null
 * list.
 */
package app.feed.impression;

import java.util.Iterator;
import java.util.List;
import app.impression.CalrolinImpressionTracker;
import com.velvera.common.analytics.data.CalrolinFeedImpressionItem;
import kotlin.collections.ArraysKt;

public final class CompositeTracker {

    public final List<CalrolinImpressionTracker.ImpressionItemMapper> trackers;

    public CompositeTracker(CalrolinImpressionTracker.ImpressionItemMapper... impressionItemMapperArr) {
        // asList wraps the varargs array in a fixed-size list; with no arguments the list is empty
        // and mapImpressions returns null.
        trackers = ArraysKt.asList(impressionItemMapperArr);
    }

    // returns the first non-null result of the trackers, or null if none maps the item
    public final List<CalrolinFeedImpressionItem> mapImpressions(Object itemData, String itemId, int position) {
        Iterator<CalrolinImpressionTracker.ImpressionItemMapper> it = trackers.iterator();
        List impressions = null;
        // The assignment in the loop condition stops at the first non-null list, even an empty
        // one, so later mappers are not asked.
        while (it.hasNext() && (impressions = it.next().mapImpressions(itemData, itemId, position)) == null) {
        }
        return impressions;
    }
}
