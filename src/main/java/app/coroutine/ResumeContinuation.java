package app.coroutine;

import app.coroutines.Continuation;
import app.coroutines.base.RestrictedContinuationBase;
import app.runtime.ResultUtils;

public final class ResumeContinuation extends RestrictedContinuationBase {
    public ResumeContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        return obj;
    }
}
