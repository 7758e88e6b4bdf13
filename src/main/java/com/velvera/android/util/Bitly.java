/*
 * Shortens and expands urls through the bitlyj client. One provider is built from the bitlyUser
 * and bitlyApiKey properties when the class loads, and each method makes a request through it.
 */
package com.velvera.android.util;

import com.velvera.android.data.AppData;
import com.rosaloves.bitlyj.Url;

public class Bitly {
    private static com.rosaloves.bitlyj.Bitly.Provider bitly =
            com.rosaloves.bitlyj.Bitly.as(AppData.getBuzzFeedProperty("bitlyUser"), AppData.getBuzzFeedProperty("bitlyApiKey"));

    private static String BITLY_DOMAIN = "http://bit.ly/";
    private static String BZFDIT_DOMAIN = "http://bzfd.it/";

    public static Url getBitlyUrl(String url) {
        return bitly.call(com.rosaloves.bitlyj.Bitly.shorten(url));
    }

    public static String getBitlyShortUrl(String url) {
        return bitly.call(com.rosaloves.bitlyj.Bitly.shorten(url)).getShortUrl();
    }

    public static String getBzfditShortUrl(String url) {
        String shortUrl = getBitlyShortUrl(url);
        return shortUrl.replace(BITLY_DOMAIN, BZFDIT_DOMAIN);
    }

    public static String getLongUrl(String shortUrl) {
        return bitly.call(com.rosaloves.bitlyj.Bitly.expand(shortUrl)).getLongUrl();
    }
}
