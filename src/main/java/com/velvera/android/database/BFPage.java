/*
 * Defines the page cache table, column and index names, plus a helper that joins an item id, a
 * last-updated value and a URL into one "~"-separated key and splits such a key back into its
 * three parts.
 */
package com.velvera.android.database;

public class BFPage {

    public static final String TABLE_NAME = "bfPage";
    public static final String KEY        = "key";
    public static final String PAGE_URL   = "pageUrl";
    public static final String PAGE_HTML  = "pageHtml";
    public static final String TIMESTAMP  = "timestamp";

    // Indexes:
    public static final String INDEX_KEY           = "keyIdx";
    public static final String INDEX_PAGE_URL      = "pageUrlIdx";
    public static final String INDEX_TIMESTAMP     = "timestampIdx";

    // A helper class which splits the key into its parts and joins them back together
    public static class PageKeyParts {
        private String itemId      = null;
        private String lastUpdated = null;
        private String url         = null;

        public PageKeyParts() {
        }

        public PageKeyParts(String itemId, String lastUpdated, String url) {
            this.itemId = itemId;
            this.lastUpdated = lastUpdated;
            this.url = url;
        }

        /**
         * The limit of 3 keeps any later "~" in the URL, so "7~5~a~b" gives url "a~b". A key with
         * fewer than two "~" yields too few parts, so the array index throws.
         */
        public PageKeyParts(String key) {
            // Keep trailing empty parts, which getKey() writes for null values
            String[] keyParts = key.split("~", 3);
            itemId = keyParts[0];
            lastUpdated = keyParts[1];
            url = keyParts[2];
        }

        /**
         * Nulls become empty parts, so itemId "7", lastUpdated null and url "p" give "7~~p".
         * Splitting that back returns "" rather than null for lastUpdated.
         */
        public String getKey() {
            return (itemId == null ? "" : itemId) + "~" +
                   (lastUpdated == null ? "" : lastUpdated) + "~" +
                   (url == null ? "" : url);
        }


        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public void setLastUpdated(String lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
