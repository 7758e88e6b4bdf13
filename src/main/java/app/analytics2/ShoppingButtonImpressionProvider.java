/*
 * Maps a ShoppingPreferenceModel to a single button impression labelled "shopping" and "feed" when
 * its config is enabled. Its position is the row of the first such model in the config's adapter;
 * any other item, or a disabled config, gives null.
 */
package app.analytics2;

import app.feed.ListPresenterDiffAdapter;
import app.feed.cells.ShoppingPreferenceModel;
import app.impression.CalrolinImpressionTracker;

import com.velvera.common.analytics.data.ItemType;
import com.velvera.common.analytics.data.CalrolinFeedImpressionItem;
import com.velvera.common.analytics.subscriptions.ItemData;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ShoppingButtonImpressionProvider implements CalrolinImpressionTracker.ImpressionItemMapper {

  public final ShoppingImpressionConfig config;

  public ShoppingButtonImpressionProvider(ShoppingImpressionConfig config) {
    this.config = config;
  }

  @Override
  public List mapImpressions(Object item, String id, int relatedRowIndex) {
    if (item instanceof ShoppingPreferenceModel) {
      if (this.config.enabled) {
        ItemType buttonType = ItemType.button;
        ListPresenterDiffAdapter items = this.config.items;
        int itemCount = items.getItemCount();
        // Linear scan for the first ShoppingPreferenceModel row. For example, rows [header,
        // product, preference] give 2. If nothing matches, or the adapter is empty, the index
        // falls back to 0, the same value as a match at row 0.
        int preferenceRowIndex = 0;
        do {
          if (preferenceRowIndex >= itemCount) {
            preferenceRowIndex = 0;
            break;
          } else if (items.getItem(preferenceRowIndex) instanceof ShoppingPreferenceModel) {
            break;
          } else {
            preferenceRowIndex++;
          }
        } while (true);
        // The id passed in goes into the item; relatedRowIndex is not used.
        return CollectionsKt.listOf(new CalrolinFeedImpressionItem(new ItemData(buttonType, id, preferenceRowIndex, null), "shopping", "feed", null, null));
      }
    }
    return null;
  }
}
