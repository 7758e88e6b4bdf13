package androidx.media3.common

import androidx.preference.Preference
import app.payloads.SettingsChangedEvent
import com.velvera.android.settings.debug.PDv3TimeoutPreference

/** Change listener of the debug PDv3 timeout switch: the new state is kept and a SettingsChangedEvent posted. */
class f(private val preference: PDv3TimeoutPreference) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(changed: Preference, newValue: Any?): Boolean {
        preference.events.publish(SettingsChangedEvent())
        return true
    }
}
