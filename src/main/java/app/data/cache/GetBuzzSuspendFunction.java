/*
 * Wraps one in-memory cache lookup as a coroutine body. create copies the cache and key into a
 * fresh instance bound to the given continuation, and invoke runs that copy at once. invokeSuspend
 * then returns whatever the spice rack cache's get gives back for the key. There is no suspension
 * point, so the lookup finishes in a single step.
 */
package app.data.cache;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.velvera.data.common.cache.ResponseMemCache$getBuzz$1", f = "ResponseMemCache.kt", l = {}, m = "invokeSuspend")
public final class GetBuzzSuspendFunction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ResponseCache cache;
    public final String key;

    public GetBuzzSuspendFunction(ResponseCache cache, String key, Continuation<? super GetBuzzSuspendFunction> continuation) {
        super(2, (Continuation) continuation);
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GetBuzzSuspendFunction(this.cache, this.key, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((GetBuzzSuspendFunction) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in as the resume result is rethrown here, before any lookup is made.
        ResultKt.throwOnFailure(result);
        
        return this.cache.getSpiceRackCache().get(this.key);
    }
}
