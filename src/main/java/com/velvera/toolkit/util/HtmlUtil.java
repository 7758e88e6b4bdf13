package com.velvera.toolkit.util;

import android.text.Html;
import android.text.Spanned;

/**
 * Reads HTML markup (a page title) into styled text.
 */
public final class HtmlUtil {

    private HtmlUtil() {
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
