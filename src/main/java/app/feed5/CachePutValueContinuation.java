/*
 * Kotlin coroutine continuation for ItemCache.putItem. Its key, values, cache and lock fields hold
 * the method's values while it is suspended, and invokeSuspend saves the resumed value and calls
 * putItem again with this object.
 */
package app.feed5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import java.util.List;

import op.p_2;

@DebugMetadata(c = "com.velvera.data.common.shopping.Cache", f = "Cache.kt", l = {69}, m = "putValue")
public final class CachePutValueContinuation extends ContinuationImpl {
	public final ItemCache outer;
	public Object result;
	public int state;
	public p_2 key;
	public List values;
	public ItemCache cache;
	public ks.d_2 lock;

	public CachePutValueContinuation(ItemCache cache, ContinuationImpl continuation) {
		super(continuation);
		this.outer = cache;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// The sign bit tells putItem that it is being resumed through this object.
		state |= Integer.MIN_VALUE;
		return outer.putItem(null, null, this);
	}
}
