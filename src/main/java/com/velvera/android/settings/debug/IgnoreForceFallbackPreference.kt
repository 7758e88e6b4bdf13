/*
 * Debug switch that stores its on/off state under the ignore-force-fallback preference key. Each
 * toggle is passed to a ForceFallbackChangeListener, which is given this preference itself.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SwitchPreferenceCompat
import com.velvera.android.R
import listeners.ForceFallbackChangeListener
import events.EventRelay

class IgnoreForceFallbackPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : SwitchPreferenceCompat(context, attrs, defStyleAttr, defStyleRes) {

    val events = EventRelay<Any>()

    init {
        layoutResource = R.layout.preference_buzzfeed
        // The key sets where the switch state is saved, so any code reading this setting must use
        // the same string resource.
        key = context.getString(R.string.preference_key_ignore_force_fallback)
        title = "Ignore Force Fallback For B-Pages"
        widgetLayoutResource = R.layout.preference_switch
        onPreferenceChangeListener = ForceFallbackChangeListener(this)
    }
}
