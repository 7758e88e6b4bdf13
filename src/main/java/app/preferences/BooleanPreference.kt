/*
 * Boolean setting that reads the stored value or defaultValue(), and saves asynchronously through
 * apply().
 */
package app.preferences

import android.content.Context

abstract class BooleanPreference(context: Context) : BasePreference<Boolean>(context) {    
    var value: Boolean
        get() = preferences.getBoolean(key(), defaultValue())
        set(value) = with(preferences.edit()) { putBoolean(key(), value).apply() }
}
