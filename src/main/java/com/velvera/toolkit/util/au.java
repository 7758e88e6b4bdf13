package com.velvera.toolkit.util;

/**
 * Text checks (the tweet mapper's test for an empty raw tweet).
 */
public final class au {

    private au() {
    }

    /** True for null or empty text. */
    public static boolean a(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
