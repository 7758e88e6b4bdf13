/*
 * Coroutine body that, once started with a CoroutineScope, attaches two collectors for the view
 * model: one on the auth repository's token state flow and one on the pending wish-list flow.
 * create stores the scope on a fresh instance and invoke runs it immediately. invokeSuspend then
 * launches both flows in that scope and returns without waiting, so both collections last as long
 * as the scope.
 */
package com.velvera.android.detail.buzz;


import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;

@DebugMetadata(c = "com.velvera.android.detail.buzz.VeltaDorViewModel$1", f = "VeltaDorViewModel.kt", l = {}, m = "invokeSuspend")
public final class VeltaDorCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    // The scope that create passes in; both launched flows are tied to it, so cancelling it stops
    // both.
    public Object scope;
    public final VeltaDorViewModel viewModel;

    public VeltaDorCollector(VeltaDorViewModel veltaDorViewModel, Continuation<? super VeltaDorCollector> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = veltaDorViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        VeltaDorCollector veltaDorCollector = new VeltaDorCollector(this.viewModel, (Continuation) completion);
        veltaDorCollector.scope = value;
        return (Continuation<Unit>) (Continuation) veltaDorCollector;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((VeltaDorCollector) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    // Starts collecting the auth state and the pending wish-list flows in the given scope.
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        VeltaDorViewModel veltaDorViewModel = this.viewModel;
        // launchIn starts collection in a new coroutine and returns straight away, so the second
        // flow is launched without waiting on the first.
        FlowKt.launchIn(FlowKt.onEach(veltaDorViewModel.getAuthRepository().getTokenStateView(), new PlusAccessCollector(veltaDorViewModel, null)), coroutineScope);
        VeltaDorViewModel veltaDorViewModel2 = this.viewModel;
        FlowKt.launchIn(FlowKt.onEach(veltaDorViewModel2.getPendingWishlist(), new WishListCollector(veltaDorViewModel2, null)), coroutineScope);
        return Unit.INSTANCE;
    }
}
