/*
 * Table, column and index names for the bfFeedItem table, with _ID and _COUNT inherited from
 * BaseColumns; FEED_TYPE_BADGE and FEED_TYPE_BUZZ equal the positions of "Badge" and "Buzz" in
 * feedTypeList.
 */
package com.velvera.android.database;

import android.provider.BaseColumns;

public interface BFFeedItem  extends BaseColumns {
	String[] feedTypeList = {"Badge", "Buzz"};
	String TABLE_NAME = "bfFeedItem";
	String ITEM_ID = "itemId";
	String FEED_NAME = "feedName";
	String FEED_TYPE = "feedType";
	String SORT_ORDER = "sortOrder";
	String TIMESTAMP = "timestamp";	
	// Constants
	int FALSE = 0;
	int TRUE = 1;

	int FEED_TYPE_BADGE = 0;
	int FEED_TYPE_BUZZ = 1;

	String INDEX_FEED_NAME_FEED_TYPE_SORT_ORDER = "feedNameFeedTypeSortOrderIdx";
	String INDEX_TIMESTAMP = "timestampIdx";
}
