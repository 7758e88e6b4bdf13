/*
 * Handles two clicks chosen by action code. Code 0 submits the email and password form on
 * SignInFragment. Any other code builds a share chooser for a slideshow page and posts it to the
 * view model's shareIntent.
 */
package com.velvera.android.signin

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.network3.ShareIntents
import com.velvera.android.detail.slideshow.SlideShowFragment
import kotlinx.coroutines.launch
import ui.KeyboardUtils

internal class SignInClickListener(private val target: Fragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                target as SignInFragment
                val email = target.username.text.toString()
                val password = target.password.text.toString()

                when {
                    email.isNotBlank() && password.isNotBlank() -> {
                        target.trackLoginClick("buzzfeed")
                        val viewModel = target.viewModel
                        val isLoading = viewModel.isLoading
                        // Ignore the click while a sign-in is already running
                        if (isLoading.value != true) {
                            // Set before launching so a repeat click finds true and is ignored; a
                            // null value counts as not loading.
                            isLoading.value = true
                            viewModel.viewModelScope.launch { viewModel.signIn(email, password) }
                        }

                        val context = target.requireContext()
                        // The keyboard is hidden even when the click was ignored as a repeat.
                        KeyboardUtils.hide(context, target.password)
                    }
                    else -> {
                        // Reached when either field is empty or whitespace only.
                        target.showSignInError(0)
                    }
                }
            }
            else -> {
                target as SlideShowFragment
                val viewModel = target.viewModel
                val arguments = target.slidePageArguments
                val shareTitle = arguments.shareTitle.orEmpty()
                val shareUrl = arguments.shareUrl.orEmpty()
                // A missing title or URL becomes empty, so the text is the title, a space, then
                // the URL; e.g. a null title with URL u gives " u".
                val intent = ShareIntents.chooser(viewModel, shareTitle, shareTitle + " " + shareUrl)

                viewModel.shareIntent.postValue(intent)
            }
        }
    }
}
