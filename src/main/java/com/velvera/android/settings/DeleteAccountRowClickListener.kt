/*
 * A tap opens a confirm dialog titled for deleting the user; the positive button hands off to
 * SettingsClickListener, while the negative one has no listener and only dismisses.
 */
package com.velvera.android.settings

import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import app.settings3.SettingsClickListener
import com.velvera.android.R

/** The settings screen's delete-account row: asks first; yes deletes the user (SettingsClickListener). */
class DeleteAccountRowClickListener(private val fragment: SettingsFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.pref_title_delete_user)
            .setPositiveButton(R.string.yes, SettingsClickListener(fragment))
            .setNegativeButton(R.string.no, null)
            .show()
        // Returning true marks the click as handled.
        return true
    }
}
