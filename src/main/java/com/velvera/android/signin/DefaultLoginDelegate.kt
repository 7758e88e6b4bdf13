/*
 * Runs the sign-in flow for a screen and publishes it as two flows: loginState holds the loading
 * flag and last LoginResult, and userState mirrors the auth manager's token state. attachActivity
 * first checks that no login is running, no user is signed in and the active network has internet
 * capability. Only then does it mark loading and launch loginInternal in GlobalScope. On success
 * loginInternal calls onLoggedIn, which writes the user into the analytics modules and the
 * optional tracker before another coroutine runs handleLoginSuccess.
 */
package com.velvera.android.signin

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.fragment.app.FragmentActivity
import app.auth.AuthListener
import app.auth.AuthManager
import app.auth.AuthState
import app.bookmark.BookmarkRepository
import app.analytics2.AnalyticsModule
import com.velvera.android.analytics.calrolin.data.CommonMetadataProperties
import com.velvera.common.analytics.cordial.CordialTracker
import analytics.CommonAnalyticsModule
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger2

internal class DefaultLoginDelegate(
    val authRepository: AuthManager,
    val bookmarkRepository: BookmarkRepository,
    private val cordialAnalytics: CordialTracker?
) : SignInHost {

    /**
     * Public and mutable so loginInternal, an extension in this package, can update it; it starts
     * as LoginViewState.DEFAULT.
     */
    @get:JvmName("loginStateFlow")
    val loginState: MutableStateFlow<LoginViewState> = MutableStateFlow(LoginViewState.DEFAULT)

    override fun getLoginState(): Flow<LoginViewState> = loginState

    override fun getUserState(): StateFlow<AuthState?> = userState

    /**
     * Shared eagerly in GlobalScope, so it collects from construction on and outlives any screen;
     * its first value is the latest replayed token state, or null if none was emitted.
     */
    @get:JvmName("userStateFlow")
    val userState: StateFlow<AuthState?> = authRepository.tokenStateView.stateIn(GlobalScope, SharingStarted.Eagerly, authRepository.tokenStateView.replayCache.firstOrNull())

    internal fun onLoggedIn(listener: AuthListener) {
        val authUUID = listener.userUuid

        (CommonAnalyticsModule.instance
            ?: throw IllegalStateException("CommonAnalyticsModule must be initialized by calling CommonAnalyticsModule.initialize")).run {
            coreProperties.random_user_uuid = authUUID
        }

        (AnalyticsModule.instance
            ?: throw IllegalArgumentException("BuzzfeedAnalyticsModule must be initialized by calling BuzzfeedAnalyticsModule.initialize")).run {
            (metadata as CommonMetadataProperties).login_status = listener.loginType.name
        }
        cordialAnalytics?.setContactIdentifiers(listener.userUuid, listener.email)

        GlobalScope.launch { handleLoginSuccess(listener) }
    }

    override fun attachActivity(activity: FragmentActivity) {
        if (loginState.value.isLoading) {
            Logger2.log("Login currently in progress. Nothing to do.")
            return
        }

        val session = authRepository.userStateSubject.value
        if (session?.isLoggedIn() == true) {
            Logger2.log("User is already logged in. Nothing to do.")
            return
        }

        val cm = activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val isConnected = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        if (!isConnected) {
            Logger2.log("Not connected to network. Nothing to do.")
            return
        }

        // Set before the launch so a second call sees isLoading and returns at once; the previous
        // loginResult is kept until the new attempt ends.
        loginState.update { LoginViewState(isLoading = true, loginResult = it.loginResult) }
        GlobalScope.launch { loginInternal(activity) }
    }
}
