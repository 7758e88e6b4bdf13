/*
 * Reacts to each emission in one of two ways, chosen by kind. Kind 0 treats the fragment as the
 * sign-in screen and ignores the emitted value: it shows a dialog. Any other kind treats it as the
 * comments screen and maps a comments error state to a snackbar. Null states are skipped, and each
 * non-null state overwrites the fragment's errorSnackbar field with the new snackbar or null.
 */
package com.velvera.android.signin

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import comments3.NoOpCallback
import com.velvera.android.R
import com.velvera.android.comments.CommentsFragment
import com.google.android.material.snackbar.Snackbar
import dialogs.DialogBuilder
import errorstate.CommentsErrorState
import app.contacts.SettingsOpener
import app.player.ErrorSnackbar

class DialogAndSnackbarObserver(
    @JvmField val fragment: Fragment,
    @JvmField val kind: Int,
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> (fragment as SignInFragment).apply {
                // Any previous dialog is dismissed just before the new one is shown. The shown
                // dialog is stored in errorDialog so that a later emission, or the sign-in success
                // and close steps, can dismiss it.
                DialogBuilder(requireContext())
                    .setTitle(R.string.buzzfeed_loading)
                    .setMessage(R.string.bookmarks_sync)
                    .also { errorDialog?.dismiss() }
                    .show().also { errorDialog = it }
            }
            else -> (fragment as CommentsFragment).apply {
                (it as CommentsErrorState?)?.let { state ->
                    val snackbar: Snackbar? = when (state) {
                        CommentsErrorState.AUTHENTICATED_USER_LOAD_ERROR -> {
                            // dismiss the snackbar that is currently shown
                            errorSnackbar?.b(3)
                            // Returning null clears errorSnackbar below, so no stale snackbar
                            // stays tracked.
                            null
                        }
                        CommentsErrorState.UNKNOWN_ERROR -> ErrorSnackbar.showErrorSnackbar(
                            binding.snackbarContainer,
                            R.string.error_snackbar_unknown_error,
                            R.string.error_snackbar_try_again,
                            NoOpCallback
                        )
                        // Network failures offer a settings action instead of the no-op action
                        // used for unknown errors.
                        CommentsErrorState.NETWORK_ERROR -> ErrorSnackbar.showErrorSnackbar(
                            binding.snackbarContainer,
                            R.string.error_snackbar_no_connection,
                            R.string.error_snackbar_settings,
                            SettingsOpener(this, 1)
                        )
                    }
                    // display the new snackbar, if any
                    snackbar?.i()
                    // Remembered so that a later AUTHENTICATED_USER_LOAD_ERROR can dismiss it.
                    errorSnackbar = snackbar
                }
            }
        }
    }
}
