/*
 * Kotlin coroutine continuation for ItemCache.getItem. Its cache, key and lock fields hold the
 * method's values while it is suspended, and invokeSuspend saves the resumed value and calls
 * getItem again with this object.
 */
package app.feed5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import op.p_2;

@DebugMetadata(
        c = "com.velvera.data.common.shopping.Cache",
        f = "Cache.kt",
        l = {69},
        m = "getValue")
public final class CacheGetValueContinuation<T> extends ContinuationImpl {
    public final ItemCache outer;

    public Object result;
    public int state;
    public ItemCache cache;
    public p_2 key;
    public ks.d_2 lock;

    public CacheGetValueContinuation(ItemCache iCache, ContinuationImpl continuation) {
        super(continuation);
        this.outer = iCache;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks the call as a resume, so getItem carries on with this object
        // and does not start afresh.
        state |= Integer.MIN_VALUE;
        return outer.getItem(null, this);
    }
}
