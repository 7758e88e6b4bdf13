package preferences

import androidx.annotation.StringRes
import androidx.preference.Preference
import androidx.preference.PreferenceManager

/** Finds a preference of the manager's screen by the string resource that holds its key. */
object PreferenceLookup {
    fun findByKey(manager: PreferenceManager, @StringRes keyRes: Int): Preference? =
        manager.findPreference(manager.context.getString(keyRes))
}
