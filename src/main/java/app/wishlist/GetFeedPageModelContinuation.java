/*
 * Holds the suspended state of a WishlistRepository coroutine along with a user id. When resumed,
 * invokeSuspend records the result, flags label and re-enters outer.fetchWishlist with null
 * arguments and itself as the continuation.
 */
package app.wishlist;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.velvera.data.common.wishlist.WishlistRepository",
               f = "WishlistRepository.kt", l = {341, 344}, m = "getFeedPageModel")
public final class GetFeedPageModelContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public String userId;
    public WishlistRepository repository;
    public final WishlistRepository outer;

    public GetFeedPageModelContinuation(WishlistRepository receiver, ContinuationImpl continuation) {
        super(continuation);
        outer = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Only the top bit changes; label 2 becomes 0x80000002.
        label |= Integer.MIN_VALUE;
        return outer.fetchWishlist(null, null, this);
    }
}
