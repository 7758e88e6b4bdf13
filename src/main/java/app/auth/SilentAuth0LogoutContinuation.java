package app.auth;

/* compiled from: AuthRepository.kt */
@ap.f(c = "com.velvera.data.common.auth.AuthRepository", f = "AuthRepository.kt", l = 388, m = "silentAuth0Logout")
public final class SilentAuth0LogoutContinuation extends ap.d_2 {
    public Object result;
    public final /* synthetic */ AuthManager this$0;
    public int label;

    public SilentAuth0LogoutContinuation(AuthManager authManager, ap.d_2 continuation) {
        super(continuation);
        this.this$0 = authManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so logoutWithBrowser reuses this frame and its label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.logoutWithBrowser(null, this);
    }
}
