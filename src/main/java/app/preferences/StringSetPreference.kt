/*
 * Set-of-strings setting whose getter returns an empty HashSet when nothing is stored under key(),
 * and whose setter saves through apply().
 */
package app.preferences

import android.content.Context

abstract class StringSetPreference(context: Context) : BasePreference<Set<String>>(context) {
    var value: Set<String>
        get() = preferences.getStringSet(key(), hashSetOf()) ?: hashSetOf()
        set(value) = with(preferences.edit()) { putStringSet(key(), value).apply() }
}
