/*
 * A two-argument suspend lambda taking a CoroutineScope receiver that does nothing but complete
 * with Unit, rethrowing first if it was resumed with a failure.
 */
package events;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class NoOpSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Ignores the receiver and makes a new instance of arity 2 bound to the given completion.
        return new NoOpSuspendLambda(2, completion);
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((NoOpSuspendLambda) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }

    public NoOpSuspendLambda(int arity, Continuation cont) {
        super(arity, cont);
    }
}
