package app.coroutine;

import app.coroutines.Continuation;
import app.coroutines.CoroutineContext;
import app.coroutines.base.ContinuationBase;
import app.runtime.ResultUtils;

public final class CoroutineContinuation extends ContinuationBase {
    public CoroutineContinuation(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation, coroutineContext);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        return obj;
    }
}
