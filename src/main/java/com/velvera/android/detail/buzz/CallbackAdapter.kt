package com.velvera.android.detail.buzz

import androidx.preference.Preference
import com.velvera.android.settings.debug.ForceFallbackPreference

/**
 * The change listener the debug "Force Fallback For B-Pages" switch ([target]) hands itself to ([kind] 3): the new
 * state is kept (DetailRepository reads it when it is made) and the switch's subscribers are told.
 */
class CallbackAdapter(private val target: Any, val kind: Int) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        (target as ForceFallbackPreference).subscriptions.publish(Unit)
        return true
    }
}
