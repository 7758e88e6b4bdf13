package app.launcher

import androidx.lifecycle.viewModelScope
import com.velvera.android.launcher.LauncherActivity
import vo.v_2

/**
 * Only true with a logged-in auth state starts LogoutCoroutine; everything else does nothing.
 */
@JvmName("SessionReadyCollector")
suspend fun SessionReadyCollector(activity: LauncherActivity, ready: Boolean) {
    if (ready) {
        val authRepo = activity.viewModel.authRepository
        val authState = v_2.Z(authRepo.authStateFlow.b())

        // A null auth state counts as logged out.
        if (authState?.isLoggedIn() == true) {
            val viewModel = activity.viewModel
            bs.f.b(viewModel.viewModelScope, bs.v0_2.a, LogoutCoroutine(viewModel, activity, null), 2)
        }
    }
}
