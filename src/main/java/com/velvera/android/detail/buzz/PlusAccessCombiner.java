/*
 * Combines two boolean access flags into one. invoke unboxes both flags onto a fresh instance and
 * runs it at once, and invokeSuspend returns true when either flag is set.
 */
package com.velvera.android.detail.buzz;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "com.velvera.android.detail.buzz.VeltaDorViewModel$hasPlusAccess$1", f = "VeltaDorViewModel.kt", l = {}, m = "invokeSuspend")
public final class PlusAccessCombiner extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public boolean plusAccess;
    public boolean otherAccess;

    public PlusAccessCombiner(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The casts expect non-null Booleans; a null argument throws while unboxing.
        boolean hasPlus = (Boolean) p1;
        boolean hasOther = (Boolean) p2;
        Continuation continuation = (Continuation) p3;
        PlusAccessCombiner plusAccessCombiner = new PlusAccessCombiner(3, continuation);
        plusAccessCombiner.plusAccess = hasPlus;
        plusAccessCombiner.otherAccess = hasOther;
        return plusAccessCombiner.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Logical OR, so (true, false) gives true and only (false, false) gives false.
        return Boolean.valueOf(this.plusAccess || this.otherAccess);
    }
}
