/*
 * UI state for sign-in; DEFAULT is idle with no attempt yet.
 */
package com.velvera.android.signin

data class LoginViewState(val isLoading: Boolean, val loginResult: LoginResult?) {
    companion object {

        val DEFAULT = LoginViewState(isLoading = false, loginResult = null)

    }
}
