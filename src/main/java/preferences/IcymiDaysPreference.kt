package preferences

import android.content.Context
import android.preference.PreferenceManager
import com.velvera.android.R

/**
 * The ICYMI package the debug setting forces ("" when not set), kept in the default preferences
 * under `preference_key_force_icymi_days`.
 */
class IcymiDaysPreference(context: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val key = context.getString(R.string.preference_key_force_icymi_days)

    var value: String
        get() = preferences.getString(key, "") ?: ""
        set(value) = preferences.edit().putString(key, value).apply()
}
