/*
 * Continuation bound to a caller and a coroutine context whose invokeSuspend rethrows the
 * exception when result holds a failure and otherwise returns the value unchanged.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.ResultKt;

public final class CoroutineContinuation extends ContinuationImpl {
    public CoroutineContinuation(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation, coroutineContext);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
