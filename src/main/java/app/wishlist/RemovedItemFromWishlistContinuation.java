/*
 * Holds the suspended state of a WishlistRepository coroutine along with its remove action, UUID
 * and repository. When resumed, invokeSuspend stores the result in secondResult, flags label and
 * calls outer.addItemsById with three null arguments and itself.
 */
package app.wishlist;

import java.util.UUID;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.velvera.data.common.wishlist.WishlistRepository",
               f = "WishlistRepository.kt", l = {271, 272}, m = "removedItemFromWishlist")
public final class RemovedItemFromWishlistContinuation extends ContinuationImpl {
    public WishlistRepository.WishlistAction.RemoveItemsAction action;
    // Not written by invokeSuspend; only secondResult receives the resumed value.
    public Object firstResult;
    public Object secondResult;
    public int label;
    public UUID uuid;
    public WishlistRepository repository;
    public final WishlistRepository outer;

    public RemovedItemFromWishlistContinuation(WishlistRepository receiver, ContinuationImpl continuation) {
        super(continuation);
        outer = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        secondResult = result;
        // Only the top bit is set; label 2 becomes 0x80000002.
        label |= Integer.MIN_VALUE;
        return outer.addItemsById(null, null, null, this);
    }
}
