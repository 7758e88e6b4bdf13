package com.velvera.toolkit.util;

/**
 * The url a gif sub-buzz plays from.
 */
public final class GifUtils {

    private GifUtils() {
    }

    public static String getGifUrl(String url) {
        return url;
    }
}
