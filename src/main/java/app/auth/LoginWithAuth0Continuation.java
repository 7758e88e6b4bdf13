/*
 * Holds the state of a suspended AuthManager.login call: label marks where it stopped, and the
 * public fields carry its values between suspensions; invokeSuspend resumes that call with the
 * delivered result.
 */
package app.auth;

import com.velvera.services.models.auth.AuthItem;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.velvera.data.common.auth.AuthRepository", f = "AuthRepository.kt", l = {355, 357, 364}, m = "loginWithAuth0")
public final class LoginWithAuth0Continuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AuthSession callback;
    public AuthItem authItem;
    public Object result;
    public AuthManager savedRepository;
    public final AuthManager authManager;
    public int label;

    public LoginWithAuth0Continuation(AuthManager authManager, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.authManager = authManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets label's sign bit, the Kotlin coroutine flag that makes login treat this object as a
        // resumption rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.authManager.login(null, this);
    }
}
