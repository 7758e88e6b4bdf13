/*
 * Sub-buzz for a video embed that keeps a source id and one thumbnail URL and derives quality
 * variants of that URL.
 */
package com.velvera.spicerack.data.model;

import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import java.io.Serializable;
import java.util.Stack;

public class YoutubeSpice extends SubBuzz implements Serializable {
    /**
     * Matches a digit, then any one character, then "jpg"; replaceAll rewrites every match.
     */
    private static final String YOUTUBE_QUALITY_REGEX = "\\d.jpg";

    @NotNullNotEmpty
    private String mSourceId;
    @NotNullNotEmpty
    private String mThumbUrl;

    public String getSourceId() {
        return mSourceId;
    }

    public void setSourceId(String mSourceId) {
        this.mSourceId = mSourceId;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public void setThumbUrl(String mThumbUrl) {
        this.mThumbUrl = mThumbUrl;
    }

    /**
     * Puts the stored URL at the bottom of the stack with variants 3 down to 0 above it, so pop()
     * returns the 0 variant first. Example: ".../2.jpg" yields [".../2.jpg", ".../3.jpg",
     * ".../2.jpg", ".../1.jpg", ".../0.jpg"]; a URL with no digit before "jpg" gives five equal
     * entries.
     */
    public Stack<String> getYoutubeThumbnailUrls() {
        Stack<String> youtubeThumbnailUrls = new Stack<String>();
        youtubeThumbnailUrls.add(mThumbUrl);
        for(int i=3; i>=0; i--) {
            // Adds the thumbnail URL with its quality digit replaced by 3, 2, 1 and 0
            youtubeThumbnailUrls
                .add(mThumbUrl.replaceAll(YOUTUBE_QUALITY_REGEX, "" + i + ".jpg"));
        }
        return youtubeThumbnailUrls;
    }
}
