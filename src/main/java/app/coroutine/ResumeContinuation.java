/*
 * Restricted continuation, for callers without their own coroutine context, that rethrows a failed
 * result and returns a successful one unchanged.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;
import kotlin.ResultKt;

public final class ResumeContinuation extends RestrictedContinuationImpl {
    public ResumeContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
