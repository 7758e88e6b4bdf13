/*
 * Per-value handler for the view model's auth state stream: each state that is non-null and
 * reports logged-in calls onBookmarkClicked on the view model. Null or logged-out states do
 * nothing. create stores the emitted value on a new instance, and invokeSuspend then reads it.
 */
package app.detail;

import app.auth.AuthState;
import com.velvera.android.detail.common.DetailPageViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.velvera.android.detail.common.DetailPageViewModel$1$1", f = "DetailPageViewModel.kt", l = {}, m = "invokeSuspend")
public final class UserStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final DetailPageViewModel viewModel;

    public UserStateCollector(DetailPageViewModel detailPageViewModel, Continuation continuation) {
        super(2, continuation);
        viewModel = detailPageViewModel;
    }

    public Continuation<Unit> create(Object value, Continuation<?> continuation) {
        UserStateCollector userStateCollector = new UserStateCollector(viewModel, continuation);
        userStateCollector.value = value;
        return (Continuation<Unit>) (Continuation) userStateCollector;
    }

    public Object invoke(Object authState, Object continuation) {
        // The cast to AuthState throws ClassCastException for any other type before create runs;
        // null passes the cast.
        return ((UserStateCollector) (Object) create((AuthState) authState, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // A null state is handled the same as logged out, so no bookmark action is taken.
        if (((AuthState) value) != null && ((AuthState) value).isLoggedIn()) {
            DetailPageViewModel.onBookmarkClicked(viewModel);
        }
        return Unit.INSTANCE;
    }
}
