package com.velvera.android.settings

import androidx.preference.Preference

/** The settings screen's sign-in row: opens sign-in. */
class SignInRowClickListener(private val fragment: SettingsFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        fragment.launchSignIn()
        return true
    }
}
