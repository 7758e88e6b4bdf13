/*
 * Names for the bfImage table, columns and indexes, plus ImageKeyParts, which builds and parses
 * image keys of the form itemId~lastUpdated~url. Badge keys use BADGE_LAST_UPDATED as their
 * lastUpdated part, which is how isBadge tells them apart.
 */
package com.velvera.android.database;

import com.velvera.android.data.AppData;

public class BFImage {
	// Static strings
	private static final String TAG = BFImage.class.getSimpleName();
	// Constants
	public static final String BADGE_LAST_UPDATED = "-1";
	// Fields
	public static final String TABLE_NAME = "bfImage";
	public static final String KEY = "key";
	public static final String IMAGE_URL = "imageUrl";
	public static final String IMAGE_FILENAME = "imageFilename";
	public static final String IMAGE_BITMAP = "imageBitmap";
	public static final String TIMESTAMP = "timestamp";
	// Indexes
	public static final String INDEX_KEY = "keyIdx";
	public static final String INDEX_IMAGE_URL = "imageUrlIdx";
	public static final String INDEX_TIMESTAMP = "timestampIdx";
	
	public enum ImageType {
		Badge,
		Buzz
	}
	
	public static class ImageKeyParts {
		private String itemId = "";
		private String lastUpdated = "";
		private String url = "";
		
		public ImageKeyParts() {
		}
		
		public ImageKeyParts(String itemId, String url) {
			this.itemId = itemId;
			this.lastUpdated = BFImage.BADGE_LAST_UPDATED;
			this.url = url;
		}
		
		public ImageKeyParts(String itemId, String lastUpdated, String url) {
			this.itemId = itemId;
			this.lastUpdated = lastUpdated;
			this.url = url;
		}
		
		/**
		 * Parses a getKey result: "b1~-1~u" yields three parts. Any other count, such as a url
		 * containing "~" or an empty url, since split drops trailing empty strings, keeps the
		 * whole text as url with empty id and lastUpdated.
		 */
		public ImageKeyParts(String imageKey) {
			String[] imageKeyParts = imageKey.split("~");
			
			if (imageKeyParts.length != 3) {
				this.itemId = "";
				this.lastUpdated = "";
				this.url = imageKey;
			}
			else {
				this.itemId = imageKeyParts[0];
				this.lastUpdated = imageKeyParts[1];
				this.url = imageKeyParts[2];
			}
		}
		
		public String getKey() {
			// Null parts become empty strings, so a key with a null id starts with "~".
			return (itemId == null ? "" : itemId) + "~" + (lastUpdated == null ? "" : lastUpdated) + "~" + (url == null ? "" : url);
		}
		
		public String getItemId() {
			return this.itemId;
		}
		
		/**
		 * The setters ignore null and log an error, so the previous value stays.
		 */
		public void setItemId(String itemId) {
			String TAG2 = TAG + ".setItemId";
			if (itemId != null) {
				this.itemId = itemId;
			}
			else {
				AppData.logError(TAG2, "itemId cannot be null");
			}
		}
		
		public String getLastUpdated() {
			return this.lastUpdated;
		}
		
		public void setLastUpdated(String lastUpdated) {
			String TAG2 = TAG + ".setLastUpdated";
			if (lastUpdated != null) {
				this.lastUpdated = lastUpdated;
			}
			else {
				AppData.logError(TAG2, "lastUpdated cannot be null");				
			}
		}
		
		public String getUrl() {
			return this.url;
		}
		
		public void setUrl(String url) {
			String TAG2 = TAG + ".setUrl";
			if (url != null) {
				this.url = url;
			}
			else {
				AppData.logError(TAG2, "url cannot be null");
			}
		}
		
		/**
		 * Only keys whose lastUpdated equals BADGE_LAST_UPDATED count as badge keys.
		 */
		public boolean isBadge() {
			return this.lastUpdated.equals(BADGE_LAST_UPDATED);
		}
	}
}
