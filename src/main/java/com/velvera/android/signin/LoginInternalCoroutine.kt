/*
 * Performs one login attempt through the auth manager and turns its outcome into loginState. On
 * success it clears loading with a successful result and shows a welcome toast. Any exception
 * instead logs out through the browser and records a failed result holding that exception.
 */
package com.velvera.android.signin

import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.velvera.android.R
import kotlinx.coroutines.flow.update
import logging.Logger2

internal suspend fun DefaultLoginDelegate.loginInternal(activity: FragmentActivity) {
    try {
        val listener = authRepository.login(activity)
        Logger2.log("User logged in: $listener")

        onLoggedIn(listener)
        loginState.update { it.copy(isLoading = false, loginResult = LoginResult(isSuccess = true, error = null)) }
        // Runs after success is published; if it throws, the catch overwrites that state with a
        // failure and logs out.
        authRepository.syncSelmeMex(activity.applicationContext)

        val welcomeMessage = activity.getString(R.string.profile_signin_success, listener.username)
        // The toast is shown directly on the main thread and otherwise posted there with
        // runOnUiThread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(activity.applicationContext, welcomeMessage, Toast.LENGTH_SHORT).show()
        } else {
            activity.runOnUiThread {
                Toast.makeText(activity.applicationContext, welcomeMessage, Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: Exception) {
        Logger2.error(e, "error logging in")
        authRepository.logoutWithBrowser(activity)
        loginState.update { it.copy(isLoading = false, loginResult = LoginResult(isSuccess = false, error = e)) }
    }
}
