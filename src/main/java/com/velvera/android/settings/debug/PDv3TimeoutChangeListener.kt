package com.velvera.android.settings.debug

import androidx.preference.Preference
import app.payloads.SettingsChangedEvent

/** Change listener of the debug PDv3 timeout switch: the new state is kept and a SettingsChangedEvent posted. */
class PDv3TimeoutChangeListener(private val preference: PDv3TimeoutPreference) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(changed: Preference, newValue: Any?): Boolean {
        preference.events.publish(SettingsChangedEvent())
        return true
    }
}
