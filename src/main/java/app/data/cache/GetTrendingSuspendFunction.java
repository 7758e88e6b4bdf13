/*
 * Reads a cached trending response by key inside a coroutine body and hands it back only while it
 * is fresh. create and invoke follow the same copy-then-run pattern, and invokeSuspend does the
 * lookup without suspending. A response whose created_at, read as epoch seconds, is at least 12
 * hours old comes back as null, and so does one with no timestamp.
 */
package app.data.cache;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

import com.velvera.services.models.WeaverResponse;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.velvera.data.common.cache.ResponseMemCache$getTrending$1", f = "ResponseMemCache.kt", l = {}, m = "invokeSuspend")
public final class GetTrendingSuspendFunction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ResponseCache cache;
    public final String key;

    public GetTrendingSuspendFunction(ResponseCache cache, String key, Continuation<? super GetTrendingSuspendFunction> continuation) {
        super(2, (Continuation) continuation);
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GetTrendingSuspendFunction(this.cache, this.key, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((GetTrendingSuspendFunction) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        
        WeaverResponse response = this.cache.getWeaverCache().get(this.key);
        
        // A missing response or a null timestamp leaves createdAt at 0, which always falls below
        // the cutoff, so null is returned.
        long createdAt = 0;
        Long storedCreatedAt = 0L;
        if (response != null) {
            storedCreatedAt = response.getCreated_at();
        }
        if (storedCreatedAt != null) {
            createdAt = storedCreatedAt.longValue();
        }
        
        // Check if data is older than 12 hours
        if (createdAt <= (System.currentTimeMillis() / 1000) - 43200) {
            // Example: at 1,000,000 seconds now the cutoff is 956,800 (43200 is 12 × 3600), so
            // created_at 956,800 is dropped and 956,801 is kept.
            response = null;
        }
        
        return response;
    }
}
