/*
 * Switch entry that keeps a force-fallback flag under its key. Its change events are routed to a
 * CallbackAdapter that receives this preference.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SwitchPreferenceCompat
import com.velvera.android.R
import com.velvera.android.detail.buzz.CallbackAdapter
import events.EventRelay

class ForceFallbackPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : SwitchPreferenceCompat(context, attrs, defStyleAttr, defStyleRes) {

    val subscriptions = EventRelay<Unit>()

    init {
        layoutResource = R.layout.preference_buzzfeed
        key = context.getString(R.string.preference_key_force_fallback)
        title = "Force Fallback For B-Pages"
        // Replaces the default switch widget with this app's own switch layout.
        widgetLayoutResource = R.layout.preference_switch


        // Set last in init, after the key and layouts are assigned.
        onPreferenceChangeListener = CallbackAdapter(this, 3)
    }
}
