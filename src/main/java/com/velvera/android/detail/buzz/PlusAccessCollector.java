/*
 * Coroutine body run for each auth state emitted by the view model's token flow. It hands the
 * state's listener to the view model's wish-list state and, for a logged-in user, asks the view
 * model to add pending links to the wish list. create copies the emitted value into state on a
 * fresh instance, and invoke runs that instance at once, so each emission gets its own object.
 */
package com.velvera.android.detail.buzz;

import app.auth.AuthState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.velvera.android.detail.buzz.VeltaDorViewModel$1$1", f = "VeltaDorViewModel.kt", l = {}, m = "invokeSuspend")
public final class PlusAccessCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the emitted AuthState, which create sets before invokeSuspend reads it; the value may
    // be null.
    public Object state;
    public final VeltaDorViewModel viewModel;

    public PlusAccessCollector(VeltaDorViewModel veltaDorViewModel, Continuation<? super PlusAccessCollector> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = veltaDorViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        PlusAccessCollector plusAccessCollector = new PlusAccessCollector(this.viewModel, (Continuation) completion);
        plusAccessCollector.state = value;
        return (Continuation<Unit>) (Continuation) plusAccessCollector;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((PlusAccessCollector) (Object) create((AuthState) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        AuthState authState = (AuthState) this.state;
        // A null state passes null, so the previous wish-list state is replaced with null.
        this.viewModel.setWishlistState(authState != null ? authState.getListener() : null);
        // Pending links are added only for a logged-in state; a logged-out or null state only
        // updates the wish-list state.
        if (authState != null && authState.isLoggedIn()) {
            this.viewModel.addPendingLinksToWishlist();
        }
        return Unit.INSTANCE;
    }
}
