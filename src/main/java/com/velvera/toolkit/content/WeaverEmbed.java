/*
 * Holds a list of shows, each a set of nullable strings for id, name, description and image URLs.
 * Gson annotations map the two URL fields to their snake_case JSON keys.
 */
package com.velvera.toolkit.content;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class WeaverEmbed {

    /**
     * Starts empty, so hasShows is false until data arrives.
     */
    private List<Show> shows = Collections.emptyList();

    /**
     * The null check covers the field being replaced by null.
     */
    public boolean hasShows() {
        return shows != null && !shows.isEmpty();
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<Show> getShows() {
        return shows;
    }

    /**
     * Serializable, and every field is a String, so each getter may return null.
     */
    public static class Show implements Serializable {
        private String id;

        private String name;

        private String description;

        /**
         * Read from the JSON key thumbnail_url, not the field name.
         */
        @SerializedName("thumbnail_url")
        private String thumbnailUrl;

        @SerializedName("background_image_url")
        private String backgroundImageUrl;

        @Nullable
        public String getId() {
            return id;
        }

        @Nullable
        public String getName() {
            return name;
        }

        @Nullable
        public String getDescription() {
            return description;
        }

        @Nullable
        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        @Nullable
        public String getBackgroundImageUrl() {
            return backgroundImageUrl;
        }
    }
}
