package com.velvera.android.detail.buzz;

import app.auth.AuthState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.velvera.android.detail.buzz.VeltaDorViewModel$1$1", f = "VeltaDorViewModel.kt", l = {}, m = "invokeSuspend")
public final class PlusAccessCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final VeltaDorViewModel this$0;

    public PlusAccessCollector(VeltaDorViewModel veltaDorViewModel, Continuation<? super PlusAccessCollector> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = veltaDorViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        PlusAccessCollector plusAccessCollector = new PlusAccessCollector(this.this$0, (Continuation) completion);
        plusAccessCollector.state = obj;
        return (Continuation<Unit>) (Continuation) plusAccessCollector;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PlusAccessCollector) (Object) create((AuthState) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        AuthState authState = (AuthState) this.state;
        // wishlistState is written first, and set to null when there is no state, so the flush
        // below sees the listener of the current state.
        this.this$0.setWishlistState(authState != null ? authState.getListener() : null);
        // Pending links are flushed only for a logged-in state. A null or logged-out state only
        // updates the listener.
        if (authState != null && authState.isLoggedIn()) {
            this.this$0.addPendingLinksToWishlist();
        }
        return Unit.INSTANCE;
    }
}
