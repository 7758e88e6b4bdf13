/*
 * Coroutine body that subscribes the detail page view model to two of its streams, auth state and
 * bookmark-in-progress, when it is started in a scope. Each stream is paired with its collector
 * (UserStateCollector, FlagCollector) and launched in the scope given to create, so both
 * collections run as long as that scope does. Nothing is awaited, so the body returns at once
 * after starting both.
 */
package app.detail;

import com.velvera.android.detail.common.DetailPageViewModel;
import es.e0_2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;

@DebugMetadata(c = "com.velvera.android.detail.common.DetailPageViewModel$1", f = "DetailPageViewModel.kt", l = {}, m = "invokeSuspend")
public final class DetailPageViewModelInit extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final DetailPageViewModel viewModel;

    public DetailPageViewModelInit(DetailPageViewModel detailPageViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = detailPageViewModel;
    }

    // Each start gets a fresh instance holding its scope; invokeSuspend reads that field, so
    // create must run before invokeSuspend.
    public Continuation<Unit> create(Object scope, Continuation<?> continuation) {
        DetailPageViewModelInit detailPageViewModelInit = new DetailPageViewModelInit(viewModel, continuation);
        detailPageViewModelInit.scope = scope;
        return (Continuation<Unit>) (Continuation) detailPageViewModelInit;
    }

    public Object invoke(Object coroutineScope, Object continuation) {
        return ((DetailPageViewModelInit) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, before either stream is subscribed.
        ResultKt.throwOnFailure(result);
        DetailPageViewModel viewModel = this.viewModel;
        // launchIn starts collection without waiting, so the second stream is subscribed right
        // away instead of after the first ends.
        FlowKt.launchIn(new e0_2(viewModel.authState, new UserStateCollector(viewModel, null)), (CoroutineScope) scope);
        DetailPageViewModel viewModel2 = this.viewModel;
        FlowKt.launchIn(new e0_2(viewModel2.bookmarkInProgress, new FlagCollector(viewModel2, null)), (CoroutineScope) scope);

        return Unit.INSTANCE;
    }
}
