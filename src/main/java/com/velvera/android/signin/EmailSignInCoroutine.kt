package com.velvera.android.signin

import app.http.HttpException
import com.velvera.android.R
import exceptions.InvalidCredentialsException
import logging.Logger

suspend fun SignInViewModel.emailSignInCoroutine(
    username: String,
    password: String
) {
    // onLoginSuccess runs only when sign-in completes without throwing.
    try {
        authRepository.signInWithEmail(username, password).also { result ->
            onLoginSuccess(result.xbfSession, result.email, result.userId, null, result.loginType)
        }
    } catch (e: Exception) {
        Logger.logError(e, "An error occurred signing in with username and password")
        // Loading is cleared for every failure, and every failure shows the error dialog.
        loading.value = false

        when (e) {
            is InvalidCredentialsException -> {
                Logger.log("User entered incorrect password")
                onEmailError(e.errorMessage)
            }
            is HttpException -> {
                Logger.log("Something went wrong when logging in for email")
                onEmailError(e.message)
            }
            else -> {
                // Not a rejected address (e.g. no network): a general error, not the wrong-password one.
                errorMessageRes.value = R.string.error_default
            }
        }
    }
}
