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
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new GetTrendingSuspendFunction(this.cache, this.key, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GetTrendingSuspendFunction) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        
        ResponseCache cache = this.cache;
        WeaverResponse response = cache.getWeaverCache().get(this.key);
        
        // A missing response or a null created_at leaves 0, which always counts as expired, so
        // null is returned.
        long created_at = 0;
        Long l = 0L;
        if (response != null) {
            l = response.getCreated_at();
        }
        if (l != null) {
            created_at = l.longValue();
        }
        
        // Check if data is older than 12 hours
        if (created_at <= (System.currentTimeMillis() / 1000) - 43200) {
            response = null;
        }
        
        return response;
    }
}
