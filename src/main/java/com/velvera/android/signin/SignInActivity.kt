/*
 * The entry activity for sign-in. A feature flag picks which fragment it hosts, and it handles
 * redirect intents that carry an authorization code. onCreate adds LoginFragment or SignInFragment
 * into the container, but only once, so recreation reuses the existing fragment. onNewIntent reads
 * a referred link from the intent extras and strips its URL fragment. It then either asks the
 * SignInFragment's view model to verify the code with the stored code verifier or publishes an
 * error event.
 */
package com.velvera.android.signin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import com.velvera.android.R
import com.velvera.android.R.id as ViewIds
import analytics2.ErrorData as ErrorPayload
import app.payloads.ErrorPayload as ErrorEvent
import featureflags.FeatureFlags
import kotlinx.coroutines.launch

class SignInActivity : AppCompatActivity() {

    /**
     * Collects sign-in arguments into a fresh Bundle, and createIntent copies that bundle as the
     * intent's extras, which is where onCreate and onNewIntent read them from.
     */
    class SignInIntentBuilder : SignInArguments(Bundle()) {
        fun createIntent(context: Context): Intent = Intent(context, SignInActivity::class.java).apply {
            putExtras(this@SignInIntentBuilder.bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)

        // Check if the fragment container view is not empty and do not instantiate another fragment if it is.
        if (supportFragmentManager.findFragmentById(ViewIds.container) == null) {
            // LoginFragment is added with no arguments, while SignInFragment gets the launching
            // intent's extras as its arguments.
            if (FeatureFlags.login.isEnabled()) {
                // If the fragment container is empty, add the fragment
                val fragment = LoginFragment()
                supportFragmentManager.beginTransaction()
                    .add(ViewIds.container, fragment)
                    .commit()
                // Running pending transactions now attaches the fragment at once, so a
                // findFragmentById in onNewIntent sees it.
                supportFragmentManager.executePendingTransactions()
            } else {
                // If the fragment container is empty, add the fragment
                val fragment = SignInFragment()
                    .apply {
                        arguments = intent.extras
                    }
                supportFragmentManager.beginTransaction()
                    .add(ViewIds.container, fragment)
                    .commit()
                supportFragmentManager.executePendingTransactions()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        intent?.run {

            // Intents without extras are ignored
            extras ?: return

            super.onNewIntent(this)

            // Extras were checked non-null above, but the property is read again, so
            // requireNotNull restates that fact for the compiler.
            val redirectUrl = SignInArguments(requireNotNull(extras)).referredLink

            redirectUrl?.let {
                val uri = if (redirectUrl.contains("#")) {
                    redirectUrl.substring(0, redirectUrl.indexOf("#"))
                } else {
                    redirectUrl
                }
                // Only a SignInFragment in the container handles the redirect; with LoginFragment
                // hosted, the link is ignored.
                supportFragmentManager.findFragmentById(ViewIds.container)
                    ?.let { it as? SignInFragment }
                    ?.run {
                        viewModel.apply {
                            val verifier = this.codeVerifier
                            val ae = this.analyticsEvents
                            // Without a code verifier the code cannot be exchanged, so an error
                            // event naming the URI is published and the method returns.
                            when (verifier) {
                                null -> {
                                    val event = ErrorEvent()
                                    event.add(ErrorPayload("Code verifier is null: $uri"))
                                    ae.publish(event)
                                    return
                                }

                                else -> {
                                    val params = Uri.parse(uri).getQueryParameter("code")
                                    if (params != null) {
                                        // The verification runs in the view model's scope, which
                                        // outlives this call and is cancelled only when the view
                                        // model is cleared.
                                        viewModelScope.launch {
                                            verifySocialCode(
                                                params,
                                                verifier
                                            )
                                        }
                                    } else {
                                        // A redirect without a "code" query parameter is reported
                                        // as an error event and dropped.
                                        val event = ErrorEvent()
                                        event.add(ErrorPayload("URL param size error for $uri"))
                                        ae.publish(event)
                                        return
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }
}
