/*
 * Suspend lambda run for each value the settings fragment collects from its view model; each run
 * makes the fragment recompute which preferences are visible. invoke goes through create, which
 * builds a fresh instance holding the emitted value, then calls invokeSuspend on it. invokeSuspend
 * finishes without suspending and returns Unit.
 */
package app.settings3;

import com.velvera.android.settings.SettingsFragment;
import com.velvera.android.signin.LoginViewState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.velvera.android.settings.SettingsFragment$subscribeToViewModel$2$2",
               f = "SettingsFragment.kt", l = {}, m = "invokeSuspend")
public final class SettingsSubscribeContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // The emitted value set by create; invokeSuspend expects a LoginViewState.
    public Object value;
    public final SettingsFragment fragment;

    public SettingsSubscribeContinuation(SettingsFragment fragment, Continuation<? super SettingsSubscribeContinuation> continuation) {
        // Arity 2 covers the emitted value plus the continuation.
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(
            @Nullable Object value,
            @NotNull Continuation<?> continuation) {
        // A fresh instance per emission keeps each value apart from other runs that share the same
        // fragment.
        SettingsSubscribeContinuation lambda = new SettingsSubscribeContinuation(fragment, (Continuation<? super SettingsSubscribeContinuation>) continuation);
        lambda.value = value;
        return (Continuation<Unit>) (Continuation) lambda;
    }

    @Override
    @Nullable
    public final Object invoke(Object value, Object continuation) {
        return ((SettingsSubscribeContinuation) (Object) create(value, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object r) {
        ResultKt.throwOnFailure(r);
        // The cast throws ClassCastException for a non-null value of another type, before the
        // fragment is touched.
        LoginViewState viewState = (LoginViewState) value;
        // Visibility is recomputed from the fragment's own state; the view state is not passed in.
        fragment.updatePreferenceVisibility();
        return Unit.INSTANCE;
    }
}
