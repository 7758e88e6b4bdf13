package app.data.cache;

import ap.f;
import ap.j_2;

import app.concurrency.e0_2;

import hp.p_2;

import uo.c0_2;
import uo.o_2;

import yo.d_2;

@f(c = "com.velvera.data.common.cache.ResponseMemCache$getBuzz$1", f = "ResponseMemCache.kt", l = {}, m = "invokeSuspend")
public final class GetBuzzSuspendFunction extends j_2 implements p_2 {
    public final ResponseCache cache;
    public final String key;

    public GetBuzzSuspendFunction(ResponseCache cache, String key, d_2<? super GetBuzzSuspendFunction> continuation) {
        super(2, (d_2) continuation);
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final d_2<c0_2> create(Object obj, d_2<?> continuation) {
        // Each call builds a new instance from the same cache and key, so separate runs share no
        // state.
        return (d_2<c0_2>) (d_2) new GetBuzzSuspendFunction(this.cache, this.key, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GetBuzzSuspendFunction) (Object) create((e0_2) obj, (d_2) obj2)).invokeSuspend(c0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        zo.a_2 coroutineSingletons = zo.a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        
        ResponseCache cache = this.cache;
        // Returns whatever spiceRackCache holds for the key, or null, with no age check, unlike
        // the trending lookup.
        return cache.spiceRackCache.get(this.key);
    }
}
