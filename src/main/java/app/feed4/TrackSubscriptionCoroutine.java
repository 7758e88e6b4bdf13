package app.feed4;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.jvm.functions.Function2;

import app.payloads.PayloadRegistry;
import app.payloads.VideoUrlPayload;

import kotlin.ResultKt;
import kotlin.Unit;

import com.velvera.android.home.feed.FeedFragment;
import com.velvera.common.analytics.subscriptions.ItemData;
import com.velvera.common.analytics.subscriptions.UnitData;
import com.google.android.gms.internal.measurement.b9_2;

/**
 * Suspend block run for each emitted string; it never suspends.
 */
@DebugMetadata(c = "com.velvera.android.home.feed.FeedFragment$subscribeToViewModel$7$2", f = "FeedFragment.kt", l = {}, m = "invokeSuspend")
public final class TrackSubscriptionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object label;
    public final FeedFragment this$0;

    public TrackSubscriptionCoroutine(FeedFragment feedFragment, Continuation<? super TrackSubscriptionCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = feedFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        TrackSubscriptionCoroutine trackSubscriptionCoroutine = new TrackSubscriptionCoroutine(this.this$0, (Continuation) continuation);
        // label holds the emitted String here, which is later wrapped in VideoUrlPayload.
        trackSubscriptionCoroutine.label = obj;
        return (Continuation) trackSubscriptionCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // A fresh instance per value keeps separate calls from sharing label. A non-String
        // argument fails this cast.
        return ((TrackSubscriptionCoroutine) (Object) create((String) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = (String) this.label;
        FeedFragment feedFragment = this.this$0;
        PayloadRegistry payload = new VideoUrlPayload(str);
        // Context data is read when the block runs. The payload carries it, FEED_MAIN and
        // FEED_ITEM, and is then passed with eventStream to b9_2.r.
        payload.put(feedFragment.getContextData());
        payload.put(UnitData.Companion.getFEED_MAIN());
        payload.put(ItemData.FEED_ITEM);
        b9_2.r(feedFragment.getEventStream(), payload);
        return Unit.INSTANCE;
    }
}
