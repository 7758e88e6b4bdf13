/*
 * Holds the suspended state of a WishlistRepository coroutine. When resumed, invokeSuspend records
 * the result, flags label and re-enters outer.isAddedToWishlist with a null argument and itself as
 * the continuation.
 */
package app.wishlist;

import app.concurrency.q_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.velvera.data.common.wishlist.WishlistRepository",
               f = "WishlistRepository.kt", l = {376, 382}, m = "isAddedToWishlist")
public final class IsAddedToWishlistContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public q_2 flow;
    public final WishlistRepository outer;

    public IsAddedToWishlistContinuation(WishlistRepository receiver, ContinuationImpl continuation) {
        super(continuation);
        outer = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Only the top bit is set; label 2 becomes 0x80000002, and the low bits are unchanged.
        label |= Integer.MIN_VALUE;
        return outer.isAddedToWishlist(null, this);
    }
}
