package com.velvera.android.settings

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.AuthManager
import app.billing.BillingRepository
import app.bookmark.BookmarkRepository
import app.settings2.SettingsServiceHolder
import app.settings3.remoteLogout
import app.subscriptions.ui.SubscriptionActiveFlow
import com.velvera.android.signin.DefaultLoginDelegate
import com.velvera.android.signin.SignInHost
import com.velvera.common.analytics.cordial.CordialTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The settings screen's state: the session (sign-in, sign-out and delete rows), the membership
 * subscription row, and the account service that deletes the user.
 */
class SettingsViewModel(
    application: Application,
    val bookmarkRepository: BookmarkRepository,
    val settingsRepository: SettingsServiceHolder,
    val authRepository: AuthManager,
    cordialTracker: CordialTracker?,
) : AndroidViewModel(application) {

    /** The sign-in flow and its login state, as the sign-in screens drive it. */
    val authDelegate: SignInHost = DefaultLoginDelegate(authRepository, bookmarkRepository, cordialTracker)

    /** Whether the store subscription is active (the subscription row's title and summary). */
    val settingsState: Flow<Boolean> =
        SubscriptionActiveFlow(BillingRepository.InstanceHolder.getInstance2().subscriptionStatusFlow)

    /** Delete-account outcomes (true: the account was deleted), shown by [SettingsEventHandler]. */
    val events = MutableLiveData<Boolean>()

    /** Ends the session on this device: the stored session and its cookies are cleared. */
    fun clearUserData(activity: FragmentActivity) {
        authRepository.logout()
    }

    /** Syncs the stored session with the server's and logs out there (remoteLogout). */
    fun signOut(activity: FragmentActivity) {
        viewModelScope.launch { remoteLogout(this@SettingsViewModel, activity) }
    }
}
