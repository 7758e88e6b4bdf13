/*
 * Holds the state of a suspended AuthManager.syncMembershipToken call, including a membership
 * value and the manager, and resumes it by storing the result, setting label's sign bit and
 * re-entering that method with itself.
 */
package app.auth;

@ap.f(c = "com.velvera.data.common.auth.AuthRepository", f = "AuthRepository.kt", l = 442, m = "tryToSyncMembership")
public final class TryToSyncMembershipContinuation extends ap.d_2 {
    public Object result;
    public AuthManager savedRepository;
    public final AuthManager authManager;
    public int label;
    public km.f membership;

    public TryToSyncMembershipContinuation(AuthManager authManager, ap.d_2 continuation) {
        super(continuation);
        this.authManager = authManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.authManager.syncMembershipToken(null, null, this);
    }
}
