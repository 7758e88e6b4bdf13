/*
 * Limits the base impression provider to product items while the state is both search and
 * shopping, and rewrites the positions of the items it builds; every other case returns null.
 */
package app.analytics2;

import app.feed.ListPresenterDiffAdapter;
import app.feed.impression.ItemImpressionProvider;
import app.product.ProductItem;

import com.velvera.common.analytics.data.CalrolinImpressionItem;

import java.util.Iterator;
import java.util.List;

public final class ImpressionTrackingList extends ItemImpressionProvider {

  public final SearchShoppingState state;

  public ImpressionTrackingList(SearchShoppingState state, ListPresenterDiffAdapter items) {
    super(items, false, false, null);
    this.state = state;
  }

  @Override
  public List mapImpressions(Object item, String id, int relatedRowIndex) {
    if (item instanceof ProductItem) {
      if (state.isSearch && state.isShopping) {
        // The superclass builds the items, then each one gets the same position,
        // indexOfContent(state.dataSource, id), replacing whatever the superclass set.
        List impressions = super.mapImpressions(item, id, relatedRowIndex);
        for (Iterator it = impressions.iterator(); it.hasNext(); ) {
          CalrolinImpressionItem calrolinImpressionItem = (CalrolinImpressionItem) it.next();
          calrolinImpressionItem.getItemData().setPosition(SearchShoppingState.ContentIndexFinder.indexOfContent(state.dataSource, id));
        }
        return impressions;
      }
    }
    return null;
  }
}
