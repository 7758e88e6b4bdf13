/*
 * Feeds the delegate's userState into LoginSessionCoroutine while fragment's view lifecycle is at
 * least minState.
 */
package com.velvera.android.signin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.auth.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class LoginViewCollector(private val fragment: LoginFragment, private val minState: Lifecycle.State, private val viewFragment: LoginFragment) {

    suspend fun collect() {
        // Each time minState is reached a fresh collection starts, and it is cancelled when the
        // lifecycle drops below; viewFragment supplies the view model and handler.
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state = minState) {
            LoginStateCollector(this, viewFragment).collect()
        }
    }

    private class LoginStateCollector(private val scope: CoroutineScope, private val fragment: LoginFragment) {
        fun collect() {
            fragment.viewModel.delegate.userState.onEach(LoginSessionCoroutine(fragment, null) as suspend (AuthState?) -> Unit).launchIn(scope)
        }
    }

}
