/*
 * Getters and setters for an item's referer plus its impression and click tracking URL lists.
 */
package com.velvera.android.data;

import java.util.List;

public interface Trackable {
    String getReferer();
    void setReferer(String referer);
    List<String> getImpressionTrackUrls();
    void setImpressionTrackUrls(List<String> urls);
    List<String> getClickTrackUrls();
    void setClickTrackUrls(List<String> urls);
}
