/*
 * Wraps a single call of ListHandler.invoke on a fixed ArrayList as a two-argument suspend lambda
 * run with a CoroutineScope receiver; invoke builds a fresh instance through create and runs it at
 * once, completing with Unit.
 */
package events;

import handlers.ListHandler;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DispatchListSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ListHandler handler;
    public final ArrayList items;

    public DispatchListSuspendLambda(ListHandler listHandler, ArrayList arrayList,
            Continuation continuation) {
        super(2, continuation);
        this.handler = listHandler;
        this.items = arrayList;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The receiver value is ignored; each copy shares the same handler and items list.
        return new DispatchListSuspendLambda(handler, items, completion);
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((DispatchListSuspendLambda) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here before the handler is called.
        ResultKt.throwOnFailure(result);
        handler.invoke(items);
        return Unit.INSTANCE;
    }
}
