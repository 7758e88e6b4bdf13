/*
 * Holds the suspended state of a WishlistRepository coroutine. When resumed, invokeSuspend stores
 * the result, flags label and re-enters outer.addLinks with null arguments and itself as the
 * continuation.
 */
package app.wishlist;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.velvera.data.common.wishlist.WishlistRepository",
               f = "WishlistRepository.kt", l = 242, m = "addItemIdToWishlist")
public final class AddItemIdToWishlistContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public WishlistRepository repository;
    public final WishlistRepository outer;

    public AddItemIdToWishlistContinuation(WishlistRepository receiver, ContinuationImpl continuation) {
        super(continuation);
        outer = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the top bit, so the low bits are kept; label 1
        // becomes 0x80000001.
        label |= Integer.MIN_VALUE;
        return outer.addLinks(null, null, this);
    }
}
