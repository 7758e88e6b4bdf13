/*
 * Holds the state of a suspended AuthManager.logoutWithBrowser call; invokeSuspend keeps the
 * delivered result, flags label's sign bit as a resumption and re-enters that method with this
 * object.
 */
package app.auth;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.velvera.data.common.auth.AuthRepository", f = "AuthRepository.kt", l = 388, m = "silentAuth0Logout")
public final class SilentAuth0LogoutContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public final AuthManager authManager;
    public int label;

    public SilentAuth0LogoutContinuation(AuthManager authManager, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.authManager = authManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.authManager.logoutWithBrowser(null, this);
    }
}
