/*
 * Holds the state of a suspended AuthManager.getMembershipToken call, keeping an AuthItem and the
 * manager between suspensions. invokeSuspend stores the delivered result and marks label's sign
 * bit, so the call is treated as a resumption rather than a fresh start. It then re-enters
 * getMembershipToken with this object.
 */
package app.auth;

import com.velvera.services.models.auth.AuthItem;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.velvera.data.common.auth.AuthRepository", f = "AuthRepository.kt", l = {401, 415, 418, 425}, m = "verifyMembershipToken")
public final class VerifyMembershipTokenContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AuthItem authItem;
    public Object result;
    public AuthManager savedRepository;
    public final AuthManager authManager;
    public int label;

    public VerifyMembershipTokenContinuation(AuthManager authManager, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.authManager = authManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.authManager.getMembershipToken(null, this);
    }
}
