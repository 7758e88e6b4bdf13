/*
 * Coroutine body run for each pending wish-list value the view model emits. It ignores the value
 * itself and only asks the view model to add the pending links to the wish list.
 */
package com.velvera.android.detail.buzz;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.velvera.android.detail.buzz.VeltaDorViewModel$1$2", f = "VeltaDorViewModel.kt", l = {}, m = "invokeSuspend")
public final class WishListCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VeltaDorViewModel viewModel;

    public WishListCollector(VeltaDorViewModel veltaDorViewModel, Continuation<? super WishListCollector> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = veltaDorViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The emitted WishListData is not stored, since invokeSuspend never reads it; only the
        // view model is carried over.
        return (Continuation<Unit>) (Continuation) new WishListCollector(this.viewModel, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((WishListCollector) (Object) create((VeltaDorViewModel.WishListData) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Runs on every emission, with no logged-in check in this class.
        this.viewModel.addPendingLinksToWishlist();
        return Unit.INSTANCE;
    }
}
