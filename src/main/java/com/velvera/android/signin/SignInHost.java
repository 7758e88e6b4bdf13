/*
 * Exposes the auth state as a StateFlow and login view states as a Flow, and takes the hosting
 * FragmentActivity.
 */
package com.velvera.android.signin;

import androidx.fragment.app.FragmentActivity;

import app.auth.AuthState;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

public interface SignInHost {
    StateFlow<AuthState> getUserState();

    Flow<LoginViewState> getLoginState();

    void attachActivity(FragmentActivity fragmentActivity);
}
