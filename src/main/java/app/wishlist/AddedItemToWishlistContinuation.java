/*
 * Holds the suspended state of a WishlistRepository coroutine along with its action, UUID and
 * repository. When resumed, invokeSuspend stores the result in secondResult, flags label and calls
 * outer.syncItems with null arguments and itself.
 */
package app.wishlist;

import java.util.UUID;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.velvera.data.common.wishlist.WishlistRepository",
               f = "WishlistRepository.kt", l = {223, 224}, m = "addedItemToWishlist")
public final class AddedItemToWishlistContinuation extends ContinuationImpl {
    public WishlistRepository.WishlistAction.AddItemsAction action;
    // Not written by invokeSuspend; only secondResult receives the resumed value.
    public Object firstResult;
    public Object secondResult;
    public int label;
    public UUID uuid;
    public WishlistRepository repository;
    public final WishlistRepository outer;

    public AddedItemToWishlistContinuation(WishlistRepository receiver, ContinuationImpl continuation) {
        super(continuation);
        outer = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        secondResult = result;
        // Sets only the top bit; label 2 becomes 0x80000002.
        label |= Integer.MIN_VALUE;
        return outer.syncItems(null, null, this);
    }
}
