/*
 * Bridges Auth0's callback-style login result to a suspended coroutine: success resumes the
 * waiting continuation with the credentials, and failure throws the AuthenticationException from
 * the suspension point.
 */
package app.auth

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/** Resumes [AuthManager.login]'s wait with the browser login's credentials, or its error. */
class LoginCallback(private val continuation: CancellableContinuation<Credentials>) :
    Callback<Credentials, AuthenticationException> {

    override fun onSuccess(result: Credentials) {
        // Only an active continuation is resumed, so a callback that arrives after cancellation or
        // after an earlier resume is dropped rather than resuming twice.
        if (continuation.isActive) continuation.resume(result)
    }

    override fun onFailure(error: AuthenticationException) {
        if (continuation.isActive) continuation.resumeWithException(error)
    }
}
