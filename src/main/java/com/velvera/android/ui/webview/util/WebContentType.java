package com.velvera.android.ui.webview.util;

import android.text.TextUtils;

/**
 * WebContentType contains various constants for identifying different types of WebView content
 * that require special handling, matched by a fragment of their url.
 */
public enum WebContentType {

    FACEBOOK("https://m.facebook.com/plugins/"),
    SOUNDCLOUD(".soundcloud.com");

    public final String url;

    WebContentType(String url) {
        this.url = url;
    }

    /**
     * @param url the url to check
     * @return true if the url contains SoundCloud, false otherwise
     */
    public static boolean hasSoundCloud(String url) {
        // This is a plain substring test, so the fragment may sit anywhere in the url, including
        // its path or query. Null or empty urls return false.
        return !TextUtils.isEmpty(url) && url.contains(SOUNDCLOUD.url);
    }

    /**
     * @param url the url to check
     * @return true if the url is to a facebook plugin, false otherwise
     */
    public static boolean isFacebookPlugin(String url) {
        return !TextUtils.isEmpty(url) && url.contains(FACEBOOK.url);
    }

}
