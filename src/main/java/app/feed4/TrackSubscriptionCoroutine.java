package app.feed4;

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

/**
 * Suspend block run for each emitted string; it never suspends.
 */
@DebugMetadata(c = "com.velvera.android.home.feed.FeedFragment$subscribeToViewModel$7$2", f = "FeedFragment.kt", l = {}, m = "invokeSuspend")
public final class TrackSubscriptionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final FeedFragment fragment;

    public TrackSubscriptionCoroutine(FeedFragment feedFragment, Continuation<? super TrackSubscriptionCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = feedFragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        TrackSubscriptionCoroutine trackSubscriptionCoroutine = new TrackSubscriptionCoroutine(this.fragment, (Continuation) continuation);
        // value holds the emitted String, which is later wrapped in VideoUrlPayload.
        trackSubscriptionCoroutine.value = value;
        return (Continuation) trackSubscriptionCoroutine;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // A fresh instance per value keeps separate calls from sharing value. A non-String
        // argument fails this cast.
        return ((TrackSubscriptionCoroutine) (Object) create((String) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String videoUrl = (String) this.value;
        FeedFragment feedFragment = this.fragment;
        PayloadRegistry payload = new VideoUrlPayload(videoUrl);
        // Context data is read when the block runs. The payload carries it, FEED_MAIN and
        // FEED_ITEM, and is then passed with eventStream to EventRelay.publish.
        payload.put(feedFragment.getContextData());
        payload.put(UnitData.Companion.getFEED_MAIN());
        payload.put(ItemData.FEED_ITEM);
        feedFragment.getEventStream().publish(payload);
        return Unit.INSTANCE;
    }
}
