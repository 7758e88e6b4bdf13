package app.feed4;

import android.content.Intent;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

import com.velvera.android.home.feed.FeedFragment;

/**
 * Suspend block that starts the fragment's activity for each Intent it receives; it never
 * suspends.
 */
@DebugMetadata(c = "com.velvera.android.home.feed.FeedFragment$subscribeToViewModel$7$1", f = "FeedFragment.kt", l = {}, m = "invokeSuspend")
public final class StartActivityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object intent;
    public final FeedFragment this$0;

    public StartActivityCoroutine(FeedFragment feedFragment, Continuation<? super StartActivityCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = feedFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        StartActivityCoroutine startActivityCoroutine = new StartActivityCoroutine(this.this$0, (Continuation) continuation);
        // The emitted value is kept on the new instance because invokeSuspend reads it from there.
        startActivityCoroutine.intent = obj;
        return (Continuation) startActivityCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // A fresh instance per value keeps separate calls from sharing the intent field. A
        // non-Intent argument fails this cast.
        return ((StartActivityCoroutine) (Object) create((Intent) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.this$0.startActivity((Intent) this.intent);
        return Unit.INSTANCE;
    }
}
