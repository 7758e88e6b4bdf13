/*
 * Plain data holder for a post record, with public mutable fields and nested format, image and
 * classification types, all filled from JSON. Read with the Gson from GsonFactory, a camelCase
 * field such as userId matches the key user_id, while canonical_path already matches its own key.
 */
package com.velvera.toolkit.networking.model.spicerack;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SpiceRackResponse {
    public String id;
    public String userId;
    public long   published;
    public String title;
    public String status;
    public Format format;
    public Map<String, String> flags;
    public String metavertical;
    public List<Byline> bylines;
    public String language;
    public List<String> tags;
    public String uri;
    public String canonical_path;
    public String destinationName;
    public List<SubBuzzResponse> subBuzzes;
    public String category;
    public long   editUpdated;
    public long   impressions;
    public Images images;
    public String description;

    public String username;
    /**
     * May be null, so check it before reading editions or sections.
     */
    @Nullable
    public
    AllClassifications allClassifications;

    public static class Format implements Serializable {
        public String pageType;
        public String pageWidth;
    }

    public static class Images implements Serializable {
        public String big;
        public String dblbig;
        public String wide;
        public String dblwide;
        public String standard;
        public String small;
    }

    public static class AllClassifications implements Serializable {
        public List<String> editions;
        public List<String> sections;
    }
}
