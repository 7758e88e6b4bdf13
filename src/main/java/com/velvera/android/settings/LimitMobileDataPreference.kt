/*
 * Defines a switch preference that sets its own layout, title, storage key, switch widget and
 * default value, so it can be placed in preference XML without extra attributes and still reacts
 * to toggles.
 */
package com.velvera.android.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SwitchPreferenceCompat
import com.velvera.android.R

class LimitMobileDataPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyle: Int = 0
) : SwitchPreferenceCompat(context, attrs, defStyleAttr, defStyle) {

    init {
        setLayoutResource(R.layout.preference_buzzfeed)
        setTitle(context.getString(R.string.pref_limit_mobile_data_title))
        key = context.getString(R.string.preference_key_limit_mobile_data_usage)
        widgetLayoutResource = R.layout.preference_switch
        // Until the user toggles the switch, the value stored under the key above reads as on.
        setDefaultValue(true)
        onPreferenceChangeListener = LimitMobileDataChangeListener(context)
    }
}
