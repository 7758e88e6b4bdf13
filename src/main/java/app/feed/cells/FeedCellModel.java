package app.feed.cells;

import app.feed.model.ProductItem;

public interface FeedCellModel extends ProductItem {
    /**
     * Tells whether the user can select this cell.
     */
    boolean isSelectable();

    /**
     * Redeclared here so callers get a FeedCellModel copy without a cast.
     */
    FeedCellModel clone();
}
