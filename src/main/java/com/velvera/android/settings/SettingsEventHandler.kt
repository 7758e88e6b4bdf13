package com.velvera.android.settings

import app.providers.DialogHelper
import com.velvera.android.R

/**
 * The settings screen's answer to a delete-account outcome: a deleted account ends the session on
 * this device and shows the signed-out rows; a failure shows the error dialog.
 */
class SettingsEventHandler(private val fragment: SettingsFragment) : (Boolean) -> Unit {
    override fun invoke(deleted: Boolean) {
        if (deleted) {
            fragment.activity?.let { fragment.viewModel.clearUserData(it) }
            fragment.updatePreferenceVisibility()
        } else {
            DialogHelper.showErrorDialog(fragment.requireContext(), R.string.error, fragment.getString(R.string.error_default))
        }
    }
}
