/*
 * Holds the suspended state of a WishlistRepository coroutine along with a raw list of item ids.
 * When resumed, invokeSuspend records the result, flags label and re-enters outer.removeLinks with
 * null arguments and itself as the continuation.
 */
package app.wishlist;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.velvera.data.common.wishlist.WishlistRepository",
               f = "WishlistRepository.kt", l = 292, m = "removeItemFromWishlist")
public final class RemoveItemFromWishlistContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public List itemIds;
    public WishlistRepository repository;
    public final WishlistRepository outer;

    public RemoveItemFromWishlistContinuation(WishlistRepository receiver, ContinuationImpl continuation) {
        super(continuation);
        outer = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE keeps the low bits of label; label 1 becomes 0x80000001.
        label |= Integer.MIN_VALUE;
        return outer.removeLinks(null, null, this);
    }
}
