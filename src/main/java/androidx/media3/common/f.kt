package androidx.media3.common

import androidx.preference.Preference
import com.velvera.android.settings.debug.PDv3TimeoutPreference

/**
 * The PDv3 timeout switch's change listener (minified name kept from its caller): the switch keeps the new
 * value, which goes out on the preference's events; the analytics client reads it at the next start.
 */
class f(private val preference: PDv3TimeoutPreference) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(changed: Preference, newValue: Any?): Boolean {
        newValue?.let { preference.events.publish(it) }
        return true
    }
}
