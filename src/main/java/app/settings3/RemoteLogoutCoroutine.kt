package app.settings3

import androidx.fragment.app.FragmentActivity
import app.experiments2.Experiments
import com.velvera.android.settings.SettingsViewModel
import app.ats.helper.AtsManagerHelper
import logging.Logger2

/**
 * Synchronize all stored session information with the remote session, and log out.
 *
 * @param viewModel An instance of [SettingsViewModel] to handle logout logic.
 * @param activity A [FragmentActivity] context in which to run the logout.
 */
internal suspend fun remoteLogout(viewModel: SettingsViewModel, activity: FragmentActivity) {
    // Any Exception in these steps is logged and not rethrown. The remaining steps are skipped.
    try {
        // The sync runs first so stored sessions match the remote one before any logout.
        viewModel.authRepository.syncAll()
        // The browser logout happens only while the experiment is enabled.
        if (Experiments.browserLogout.isEnabled()) {
            viewModel.authRepository.logoutWithBrowser(activity)
        }
        AtsManagerHelper.resetSdk()
    } catch (e: Exception) {
        Logger2.error(e, "Exception thrown when attempting to logout")
    }
}
