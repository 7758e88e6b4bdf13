/*
 * Coroutine continuation for InterceptorChain.proceed. It holds the interceptor and chain in use,
 * the resume result and a state word.
 */
package intercept;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coil.intercept.RealInterceptorChain", f = "RealInterceptorChain.kt", l = 27, m = "proceed")
public final class ProceedContinuation extends ContinuationImpl {
    public Interceptor2 interceptor;
    public InterceptorChain chain;
    public final InterceptorChain owner;
    public Object result;
    public int state;

    public ProceedContinuation(
        final InterceptorChain owner,
        final ContinuationImpl completion
    ) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The top bit is set on state, then proceed is called again with a null first argument and
        // this continuation.
        state |= Integer.MIN_VALUE;
        return owner.proceed(null, this);
    }
}
