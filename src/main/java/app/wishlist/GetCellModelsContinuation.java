/*
 * Holds the suspended state of a WishlistRepository coroutine. When resumed, invokeSuspend records
 * the result, flags label and re-enters outer.fetchFeed with null arguments and itself as the
 * continuation.
 */
package app.wishlist;

import app.concurrency.q_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.velvera.data.common.wishlist.WishlistRepository",
               f = "WishlistRepository.kt", l = {316, 323}, m = "getCellModels")
public final class GetCellModelsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public q_2 flow;
    public final WishlistRepository outer;

    public GetCellModelsContinuation(WishlistRepository receiver, ContinuationImpl continuation) {
        super(continuation);
        outer = receiver;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE keeps the low bits of label; label 1 becomes 0x80000001.
        label |= Integer.MIN_VALUE;
        return outer.fetchFeed(null, null, this);
    }
}
