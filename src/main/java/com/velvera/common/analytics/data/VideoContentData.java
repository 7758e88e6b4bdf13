/*
 * Immutable value carrying a video's content id, content name and show name for analytics. Each
 * field is set once in the constructor, read only through getters and not checked for null.
 */
package com.velvera.common.analytics.data;

public final class VideoContentData {
    private final String contentId;
    private final String contentName;
    private final String showName;

    public VideoContentData(String contentId, String contentName, String showName) {
        this.contentId = contentId;
        this.contentName = contentName;
        this.showName = showName;
    }

    public final String getContentId() {
        return this.contentId;
    }

    public final String getContentName() {
        return this.contentName;
    }

    public final String getShowName() {
        return this.showName;
    }
}
