/*
 * Confirms sign-out from the settings screen's sign-out row. The tap opens a yes/no dialog, and
 * only the yes button hands off to SignOutClickListener with the fragment; no just closes the
 * dialog.
 */
package com.velvera.android.settings

import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import app.settings3.SignOutClickListener
import com.velvera.android.R

/** The settings screen's sign-out row: asks first; yes signs out (SignOutClickListener). */
class SignOutRowClickListener(private val fragment: SettingsFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.profile_signout_confirmation_title)
            .setMessage(R.string.profile_signout_confirmation)
            .setPositiveButton(R.string.yes, SignOutClickListener(fragment))
            .setNegativeButton(R.string.no, null)
            .show()
        // Returning true marks the click as handled by this row.
        return true
    }
}
