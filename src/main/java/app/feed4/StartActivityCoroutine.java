/*
 * Coroutine body that starts an activity from a feed fragment with each Intent passed to it.
 * create copies the fragment into a new instance and stores the argument in intent. invoke casts
 * its first argument to Intent, calls create, and then runs invokeSuspend on the new instance.
 * invokeSuspend hands the stored Intent to the fragment's startActivity and never suspends.
 */
package app.feed4;

import android.content.Intent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;

import com.velvera.android.home.feed.FeedFragment;

@DebugMetadata(c = "com.velvera.android.home.feed.FeedFragment$subscribeToViewModel$7$1", f = "FeedFragment.kt", l = {}, m = "invokeSuspend")
public final class StartActivityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Only create sets this field, so an instance made by the constructor alone has a null intent.
    public Object intent;
    public final FeedFragment fragment;

    public StartActivityCoroutine(FeedFragment feedFragment, Continuation<? super StartActivityCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = feedFragment;
    }

    @Override
    public final Continuation<Unit> create(Object intent, Continuation<?> continuation) {
        // A new instance per call keeps concurrent calls from overwriting each other's intent.
        StartActivityCoroutine startActivityCoroutine = new StartActivityCoroutine(this.fragment, (Continuation) continuation);
        startActivityCoroutine.intent = intent;
        return (Continuation) startActivityCoroutine;
    }

    @Override
    public final Object invoke(Object intent, Object continuation) {
        // A non-Intent argument fails this cast before create runs.
        return ((StartActivityCoroutine) (Object) create((Intent) intent, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before any activity is started.
        ResultKt.throwOnFailure(result);
        this.fragment.startActivity((Intent) this.intent);
        return Unit.INSTANCE;
    }
}
