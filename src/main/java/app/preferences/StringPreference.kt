/*
 * String setting whose getter returns defaultValue() when the stored string is missing or null,
 * and whose setter saves through apply().
 */
package app.preferences

import android.content.Context

abstract class StringPreference(context: Context) : BasePreference<String>(context) {
    var value: String
        get() = preferences.getString(key(), defaultValue()) ?: defaultValue()
        set(value) = with(preferences.edit()) { putString(key(), value).apply() }
}
