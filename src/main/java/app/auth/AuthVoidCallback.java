/*
 * Bridges an Auth0 callback that returns no value to a coroutine: the suspended caller resumes
 * normally on success, or has the AuthenticationException thrown on failure.
 */
package app.auth;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.Callback;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;

public final class AuthVoidCallback implements Callback<Void, AuthenticationException> {
    public final CancellableContinuation<Unit> continuation;

    public AuthVoidCallback(CancellableContinuation<Unit> continuation) {
        super();
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(AuthenticationException error) {
        // createFailure wraps the error, so the suspended caller sees it thrown rather than
        // returned.
        this.continuation.resumeWith(kotlin.ResultKt.createFailure(error));
    }

    @Override
    public final void onSuccess(Void result) {
        this.continuation.resumeWith(Unit.INSTANCE);
    }
}
