package listeners

import androidx.preference.Preference
import app.payloads.SettingsChangedEvent
import com.google.android.gms.internal.measurement.b9_2
import com.velvera.android.settings.debug.IgnoreForceFallbackPreference

/** Change listener of the debug "Ignore Force Fallback" switch: the new state is kept and a SettingsChangedEvent posted. */
class ForceFallbackChangeListener(
    private val preference: IgnoreForceFallbackPreference
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(changed: Preference, newValue: Any?): Boolean {
        b9_2.r(preference.events, SettingsChangedEvent())
        return true
    }
}
