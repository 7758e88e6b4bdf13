package listeners

import androidx.preference.Preference
import app.payloads.SettingsChangedEvent
import com.velvera.android.settings.debug.IgnoreForceFallbackPreference

/** Change listener of the debug "Ignore Force Fallback" switch: the new state is kept and a SettingsChangedEvent posted. */
class ForceFallbackChangeListener(
    private val preference: IgnoreForceFallbackPreference
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(changed: Preference, newValue: Any?): Boolean {
        preference.events.publish(SettingsChangedEvent())
        return true
    }
}
