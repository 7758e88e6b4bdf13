package app.userprofile

import android.app.Activity
import app.ats.helper.AtsManagerHelper
import app.experiments2.Experiments
import logging.Logger
import com.velvera.android.userprofile.UserProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pushes the auth state, logs out in the browser when that flag is enabled, then logs out and
 * flags the feed on the main thread and finally resets the ATS SDK. Exceptions are only logged.
 */
internal suspend fun UserProfileViewModel.logout(activity: Activity) {
    try {
        // This runs before any logout call, off the main thread.
        authRepository.push()
        if (Experiments.browserLogout.isEnabled()) {
            authRepository.logoutWithBrowser(activity)
        }
        // The logout and the feed flag change together on the main thread, so the flag is assigned
        // directly.
        withContext(Dispatchers.Main) {
            authRepository.logout()
            loading.value = true
        }
        // This is reached only if every step above succeeds. Any exception skips the SDK reset.
        AtsManagerHelper.resetSdk()
    } catch (e: Exception) {
        Logger.error(e, "Exception thrown when attempting to logout")
    }
}
