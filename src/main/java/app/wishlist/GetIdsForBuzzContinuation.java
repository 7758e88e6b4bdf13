/*
 * Holds the suspended state of a WishlistRepository coroutine. When resumed, invokeSuspend records
 * the result, flags label and re-enters outer.loadWishlistByBuzzId with null arguments and itself
 * as the continuation.
 */
package app.wishlist;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.velvera.data.common.wishlist.WishlistRepository",
               f = "WishlistRepository.kt", l = 200, m = "getIdsForBuzz")
public final class GetIdsForBuzzContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public WishlistRepository repository;
    public final WishlistRepository outer;

    public GetIdsForBuzzContinuation(WishlistRepository receiver, ContinuationImpl continuation) {
        super(continuation);
        outer = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE keeps the low bits; label 1 becomes 0x80000001.
        label |= Integer.MIN_VALUE;
        return outer.loadWishlistByBuzzId(null, null, this);
    }
}
