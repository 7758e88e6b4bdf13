package com.velvera.android.settings

import android.content.Context
import androidx.preference.Preference
import logging.Logger2

/** The settings screen's limit-mobile-data switch: logs the change; true lets the switch keep the new value. */
class LimitMobileDataChangeListener(context: Context) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        Logger2.info("Limit mobile data use: $newValue")
        return true
    }
}
