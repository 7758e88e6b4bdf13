/*
 * Debug switch that stores its state under the PDv3 timeout preference key. It is set up like the
 * ignore-force-fallback switch, and each toggle goes to a PDv3TimeoutChangeListener that is given
 * this preference.
 */
package com.velvera.android.settings.debug

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SwitchPreferenceCompat
import com.velvera.android.R
import events.EventRelay

class PDv3TimeoutPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : SwitchPreferenceCompat(context, attrs, defStyleAttr, defStyleRes) {

    val events = EventRelay<Any>()

    init {
        layoutResource = R.layout.preference_buzzfeed
        // Whatever reads this timeout setting must look it up under this same key string.
        key = context.getString(R.string.preference_key_pdv3_timeout)
        title = "Sets PDV3 Inactive Timeout To One Minute"
        widgetLayoutResource = R.layout.preference_switch
        onPreferenceChangeListener = PDv3TimeoutChangeListener(this)
    }
}
