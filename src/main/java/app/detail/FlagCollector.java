/*
 * Per-value handler for the view model's bookmark-in-progress stream: each true value calls
 * onBookmarkClicked on the view model, and false does nothing. create copies the boxed Boolean
 * into the flag field of a new instance, and invokeSuspend reads it from there, so every emitted
 * value is handled by its own instance.
 */
package app.detail;

import com.velvera.android.detail.common.DetailPageViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.velvera.android.detail.common.DetailPageViewModel$1$2", f = "DetailPageViewModel.kt", l = {}, m = "invokeSuspend")
public final class FlagCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean flag;
    public final DetailPageViewModel viewModel;

    public FlagCollector(DetailPageViewModel detailPageViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = detailPageViewModel;
    }

    public Continuation<Unit> create(Object value, Continuation<?> continuation) {
        FlagCollector flagCollector = new FlagCollector(viewModel, continuation);

        // Unboxing throws NullPointerException on a null value and ClassCastException on anything
        // that is not a Boolean.
        flagCollector.flag = ((Boolean) value).booleanValue();
        return (Continuation<Unit>) (Continuation) flagCollector;
    }

    public Object invoke(Object value, Object continuation) {
        boolean booleanValue = ((Boolean) value).booleanValue();
        return ((FlagCollector) (Object) create(booleanValue, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (flag) {
            DetailPageViewModel.onBookmarkClicked(viewModel);
        }
        return Unit.INSTANCE;
    }
}
