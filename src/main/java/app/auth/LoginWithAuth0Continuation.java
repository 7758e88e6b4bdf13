package app.auth;

import com.velvera.services.models.auth.AuthItem;

/* compiled from: AuthRepository.kt */
@ap.f(c = "com.velvera.data.common.auth.AuthRepository", f = "AuthRepository.kt", l = {355, 357, 364}, m = "loginWithAuth0")
public final class LoginWithAuth0Continuation extends ap.d_2 {
    // callback, authItem and savedRepository keep values that must survive while login is
    // suspended.
    public AuthListener callback;
    public AuthItem authItem;
    public Object result;
    public AuthManager savedRepository;
    public final /* synthetic */ AuthManager this$0;
    public int label;

    public LoginWithAuth0Continuation(AuthManager authManager, ap.d_2 continuation) {
        super(continuation);
        this.this$0 = authManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells login to resume with this frame rather than start a new one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.login(null, this);
    }
}
