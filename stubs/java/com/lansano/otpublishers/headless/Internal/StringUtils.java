// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.Internal;

public final class StringUtils {
    private StringUtils() {}

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
