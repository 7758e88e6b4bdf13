package app.auth;

/* compiled from: AuthRepository.kt */
public final class AuthVoidCallback implements s0.a_2 {
    public final bs.j_2 continuation;

    public AuthVoidCallback(bs.j_2 continuation) {
        super();
        this.continuation = continuation;
    }

    @Override
    public final void a(q0.b_2 error) {
        // Errors are handed to the waiting continuation rather than thrown from this callback.
        this.continuation.resumeWith(uo.o_2.a((r0.b_2) error));
    }

    @Override
    public final void onSuccess(Object result) {
        this.continuation.resumeWith(uo.c0_2.a);
    }
}
