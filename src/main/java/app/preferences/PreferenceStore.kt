package app.preferences

import android.content.SharedPreferences

/**
 * The two preference files the identity SDK reads: the app's default preferences (where consent
 * tools write the IAB strings) and the SDK's own file.
 */
class PreferenceStore(
    val defaultPreferences: SharedPreferences?,
    val atsPreferences: SharedPreferences?,
) {
    /** The SDK's own file. */
    val sdkPreferences: SharedPreferences? get() = atsPreferences

    companion object {
        /** The value under [key], or null when the file or the key is missing or holds no int. */
        @JvmStatic
        fun readInt(prefs: SharedPreferences?, key: String): Int? =
            prefs?.all?.get(key) as? Int

        /** The value under [key], or null when the file or the key is missing or holds no string. */
        @JvmStatic
        fun readString(prefs: SharedPreferences?, key: String): String? =
            prefs?.all?.get(key) as? String
    }
}
