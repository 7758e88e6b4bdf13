/*
 * Maps each analytics custom dimension to a fixed integer index, read through getIndex; the
 * indices are not contiguous.
 */
package com.velvera.android.analytics.googleanalytics.data;

public enum CustomDimension {
    POST_CATEGORY(2),
    POST_FLAGS(6),
    CAMPAIGN_ID(7),
    CONTENT_TYPE(8),
    CONTENT_ID(9),
    QUIZ_RESULT_ID(10);

    private final int index;

    CustomDimension(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }
}
