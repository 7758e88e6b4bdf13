/*
 * Maps feed items to external-link impressions. A ProductPackageGridCellModel seen while the
 * shared state is both search and shopping yields one card item carrying its affiliate link and
 * the "external_link" label.
 */
package app.analytics2;

import app.feed.cells.ProductPackageGridCellModel;
import app.impression.CalrolinImpressionTracker;

import com.velvera.common.analytics.data.ItemType;
import com.velvera.common.analytics.data.CalrolinFeedImpressionItem;
import com.velvera.common.analytics.subscriptions.ItemData;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ExternalLinkImpressionProvider implements CalrolinImpressionTracker.ImpressionItemMapper {

  public final SearchShoppingState state;

  public ExternalLinkImpressionProvider(SearchShoppingState state) {
    this.state = state;
  }

  @Override
  public List mapImpressions(Object item, String id, int relatedRowIndex) {
    if (item instanceof ProductPackageGridCellModel) {
      if (state.isSearch && state.isShopping) {
        String affiliateLink = ((ProductPackageGridCellModel) item).getAffiliateLink();
        // The position is indexOfContent(state.dataSource, id), not the row passed in;
        // relatedRowIndex is not used.
        return CollectionsKt.listOf(new CalrolinFeedImpressionItem(new ItemData(ItemType.card, id, SearchShoppingState.ContentIndexFinder.indexOfContent(state.dataSource, id), null), affiliateLink, "external_link", null, null));
      }
    }
    // Any other item, or either state flag false, gives null rather than an empty list.
    return null;
  }
}
