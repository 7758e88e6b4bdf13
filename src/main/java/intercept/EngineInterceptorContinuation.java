/*
 * Coroutine continuation for EngineInterceptor.intercept. It holds the suspended call's chain,
 * request, result and state, so intercept can resume with these values.
 */
package intercept;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "coil.intercept.EngineInterceptor", f = "EngineInterceptor.kt", l = 103, m = "intercept")
public final class EngineInterceptorContinuation extends ContinuationImpl {
    public EngineInterceptor chain;
    public InterceptorChain request;
    public final EngineInterceptor owner;
    public Object result;
    public int state;

    public EngineInterceptorContinuation(
        final EngineInterceptor owner,
        final ContinuationImpl completion
    ) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The top bit of state is set before intercept is called again. The chain argument is
        // null, and the needed values travel in this object's fields.
        state |= Integer.MIN_VALUE;
        return owner.intercept(null, this);
    }
}
