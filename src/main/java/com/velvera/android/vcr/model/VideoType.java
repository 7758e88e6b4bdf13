/*
 * Classifies a media URL by its ending so callers can choose a playback path.
 */
package com.velvera.android.vcr.model;

import android.text.TextUtils;

import logging.Logger2;

public enum VideoType {
    NONE,
    HLS,
    OTHER;

    /**
     * Matching is case-sensitive on the whole string, so "a.M3U8" or "a.m3u8?x=1" gives OTHER.
     * DASH and Smooth Streaming endings log a warning and map to NONE, as an empty or null URL
     * does.
     */
    public static VideoType inferContentType(String url) {
        if (TextUtils.isEmpty(url)) {
            return NONE;
        }
        if (url.endsWith(".mpd")) {
            Logger2.warn("MPEG-DASH is not currently supported.");
            return NONE;
        } else if (url.endsWith(".ism")) {
            Logger2.warn("Microsoft SmoothStreaming is not currently supported.");
            return NONE;
        } else if (url.endsWith(".m3u8")) {
            return HLS;
        } else {
            return OTHER;
        }
    }
}
