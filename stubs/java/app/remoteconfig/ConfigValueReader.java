// Stand-in for Firebase Remote Config's parameter reader (reached as tj.f.valueReader; Firebase is
// not served by any reachable registry): only the members the app calls. There is no config
// server, so the activated cache stays empty and no listener is registered.
package app.remoteconfig;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class ConfigValueReader {
    /** The values of the last activated fetch (none: nothing is fetched). */
    public final Map<String, String> activatedCache = new HashMap<>();
    /** The in-app default values (none are set by the app). */
    public final Map<String, String> defaultsCache = new HashMap<>();

    /** Tells the listeners of [key] about newly activated values: none are registered. */
    public void notifyListeners(String key, Map<String, String> configs) {}

    /** The value of [key] in [cache], else null. */
    public static String readString(Map<String, String> cache, String key) {
        return cache.get(key);
    }

    /** A copy of all values in [cache]. */
    public static Map<String, String> readConfigs(Map<String, String> cache) {
        return new HashMap<>(cache);
    }

    public static void logMissingValue(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + type + "' exists for parameter key '" + key + "'.");
    }
}
