package app.settings3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.velvera.android.settings.SettingsFragment
import com.velvera.android.settings.SettingsViewModel
import com.velvera.android.signin.LoginViewState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.CoroutineScope

/**
 * Listens for any status changes in the Settings state.
 *
 * @param state The lifecycle state in which the collection is repeated.
 * @param viewModel An instance of [SettingsViewModel] to provide user preference and status data.
 */
internal suspend fun CoroutineScope.subscribeToViewModelCoroutine(
    fragment: SettingsFragment,
    state: Lifecycle.State,
    viewModel: SettingsViewModel,
    settingsFragment: SettingsFragment
) {
    // The view lifecycle decides when collection runs. The block starts each time it reaches the
    // state and is cancelled when it drops below that state.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        // Updates go to settingsFragment, which may differ from the fragment whose lifecycle
        // drives the repeats.
        this.collectSubscriptions(viewModel, settingsFragment)
    }
}

/**
 * Collects buzzfeed subscription status and login state changes in this scope
 * and hands them to the settings screen.
 */
private suspend fun CoroutineScope.collectSubscriptions(
    viewModel: SettingsViewModel,
    settingsFragment: SettingsFragment
) {
    // Each subscription status rewrites the title and summary of the subscription preference.
    viewModel.settingsState.onEach { subscribed: Boolean ->
        updateSubscriptionPreference(settingsFragment, subscribed)
    }.launchIn(this)
    val loginStates = viewModel.authDelegate.loginState
    loginStates.onEach(SettingsSubscribeContinuation(settingsFragment, null) as suspend (LoginViewState) -> Unit).launchIn(this)
}
