package preferences

import android.content.Context
import android.preference.PreferenceManager

/**
 * What the reader's last session left for the ICYMI ("in case you missed it") package; null until
 * a session stored it. Kept in the default preferences.
 */
class LastSessionInterval(context: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    var value: String?
        get() = preferences.getString(KEY, null)
        set(value) = preferences.edit().putString(KEY, value).apply()

    private companion object {
        const val KEY = "last_session_interval"
    }
}
