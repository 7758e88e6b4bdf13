/*
 * Launches LogoutCoroutine on the view model's scope with the IO dispatcher, but only when the
 * session is ready and the latest replayed token state is logged in.
 */
package app.launcher

import androidx.lifecycle.viewModelScope
import com.velvera.android.launcher.LauncherActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@JvmName("SessionReadyCollector")
suspend fun SessionReadyCollector(activity: LauncherActivity, ready: Boolean) {
    if (ready) {
        val authRepo = activity.viewModel.authRepository
        // With no replayed value this is null, which counts as not logged in.
        val authState = authRepo.tokenStateView.replayCache.firstOrNull()

        if (authState?.isLoggedIn() == true) {
            val viewModel = activity.viewModel
            viewModel.viewModelScope.launch(Dispatchers.IO) { LogoutCoroutine(viewModel, activity).run() }
        }
    }
}
