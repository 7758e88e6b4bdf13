/*
 * Suspend lambda that merges two boolean inputs into one, giving true when either is true. invoke
 * unboxes both values, copies them into a fresh instance bound to the given continuation and runs
 * that instance's body at once. invokeSuspend never suspends, so the combined value comes back
 * directly from invoke.
 */
package app.settings3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.velvera.android.settings.SettingsViewModel$hasPlusAccess$1",
               f = "SettingsViewModel.kt", l = {}, m = "invokeSuspend")
public final class PlusAccessCombiner extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Both flags are set by invoke on a fresh instance before invokeSuspend reads them.
    public boolean plusAccess;
    public boolean otherAccess;

    public PlusAccessCombiner(int i, Continuation completion) {
        super(i, completion);
    }

    @Override
    @Nullable
    public final Object invoke(Object first, Object second, Object continuation) {
        // Both arguments must be Boolean; a null or another type throws before any instance is
        // made.
        boolean firstValue = ((Boolean) first).booleanValue();
        boolean secondValue = ((Boolean) second).booleanValue();
        Continuation completion = (Continuation) continuation;
        // A new instance per call keeps separate invocations from sharing the two flag fields; 3
        // is the arity matching Function3.
        PlusAccessCombiner plusAccessCombiner = new PlusAccessCombiner(3, completion);
        plusAccessCombiner.plusAccess = firstValue;
        plusAccessCombiner.otherAccess = secondValue;
        return plusAccessCombiner.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object r) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the result passed in carries a failure.
        ResultKt.throwOnFailure(r);
        boolean plusAccess = this.plusAccess;
        boolean access = otherAccess;
        // Example: true and false give true; only false and false give false. The boolean is
        // autoboxed to Boolean on return.
        return plusAccess || otherAccess;
    }
}
