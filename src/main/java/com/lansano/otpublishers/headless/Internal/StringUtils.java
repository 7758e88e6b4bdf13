package com.lansano.otpublishers.headless.Internal;

public final class StringUtils {
    private StringUtils() {}

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
