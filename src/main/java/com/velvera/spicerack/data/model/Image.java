package com.velvera.spicerack.data.model;

import java.io.Serializable;

/**
 * One rendition of an image: its url and size in pixels.
 */
public class Image implements Serializable {
    private final String mUrl;
    private final int mHeight;
    private final int mWidth;

    public Image(String url, int height, int width) {
        mUrl = url;
        mHeight = height;
        mWidth = width;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }
}
