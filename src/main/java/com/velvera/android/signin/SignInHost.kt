package com.velvera.android.signin

import androidx.fragment.app.FragmentActivity
import app.auth.AuthState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Hosts expose the session and the login view state as streams, and take the current activity.
 */
interface SignInHost {
    val userState: StateFlow<AuthState?>

    val loginState: Flow<LoginViewState>

    fun attachActivity(activity: FragmentActivity)
}
