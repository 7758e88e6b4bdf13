package app.feed.cells;

import java.util.ArrayList;
import java.util.List;

import app.feed.model.FeedSection;

public interface CellSectionModel<T extends FeedCellModel> extends FeedSection {
    /**
     * Takes a raw ArrayList, so element types are not checked against T here.
     */
    CellSectionModel withItems(ArrayList arrayList);

    List<T> getItems();

    String getTitle();
}
