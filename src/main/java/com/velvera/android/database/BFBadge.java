/*
 * Names of the bfBadge table, its columns and its unique badgeId index, used by BFBadgeData to
 * build the CREATE statements, queries and ContentValues for badge rows.
 */
package com.velvera.android.database;

public class BFBadge {
	public static final String TABLE_NAME = "bfBadge";
	public static final String BADGE_ID = "badgeId";
	public static final String NAME = "name";													// String
	public static final String TYPE = "type";													// String
	public static final String URI = "uri";														// String
	public static final String IMAGE = "image";													// String
	public static final String IMAGEV2 = "imageV2";
	public static final String WIDGET_IMAGE = "widgetImage";
	public static final String TIMESTAMP = "timestamp";											// long

	public static final String INDEX_BADGE_ID = "badgeIdIdx";
}
