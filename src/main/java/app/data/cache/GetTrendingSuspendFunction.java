package app.data.cache;

import ap.f;
import ap.j_2;

import app.concurrency.e0_2;

import com.velvera.services.models.WeaverResponse;

import hp.p_2;

import uo.c0_2;
import uo.o_2;

import yo.d_2;

@f(c = "com.velvera.data.common.cache.ResponseMemCache$getTrending$1", f = "ResponseMemCache.kt", l = {}, m = "invokeSuspend")
public final class GetTrendingSuspendFunction extends j_2 implements p_2 {
    public final ResponseCache cache;
    public final String key;

    public GetTrendingSuspendFunction(ResponseCache cache, String key, d_2<? super GetTrendingSuspendFunction> continuation) {
        super(2, (d_2) continuation);
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final d_2<c0_2> create(Object obj, d_2<?> continuation) {
        return (d_2<c0_2>) (d_2) new GetTrendingSuspendFunction(this.cache, this.key, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GetTrendingSuspendFunction) (Object) create((e0_2) obj, (d_2) obj2)).invokeSuspend(c0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        zo.a_2 coroutineSingletons = zo.a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        
        ResponseCache cache = this.cache;
        WeaverResponse response = cache.weaverCache.get(this.key);
        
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
