package com.velvera.android.signin;

import androidx.fragment.app.FragmentActivity;

import app.auth.AuthState;
import es.f;
import es.m0;

/**
 * Hosts expose the session and the login view state as streams, and take the current activity.
 */
public interface SignInHost {
    m0<AuthState> observeSession();

    f<LoginViewState> observeState();

    void attachActivity(FragmentActivity fragmentActivity);
}
