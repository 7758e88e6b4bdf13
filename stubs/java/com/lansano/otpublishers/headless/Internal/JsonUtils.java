// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.Internal;

import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {}

    /** A missing object counts as empty. */
    public static boolean isEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }
}
