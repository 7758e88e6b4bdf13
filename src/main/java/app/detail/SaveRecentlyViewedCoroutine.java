/*
 * Records a detail page as recently viewed. It builds a database entity from the page model,
 * stamped with the current time, and inserts it through the view model's viewed-items DAO. An
 * exception from building or inserting the entity is logged. It is then wrapped as an ErrorEvent
 * carrying the message and published on the view model's pending actions relay, so the coroutine
 * completes normally instead of failing.
 */
package app.detail;

import com.velvera.android.detail.common.DetailPageViewModel;
import com.velvera.data.common.database.ViewedBuzzEntity;
import errors.ErrorMessage;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import logging.Logger2;
import app.detail2.DetailPageModel;
import payloads.ErrorEvent;
import app.payloads.PayloadRegistry;
import events.EventRelay;

@DebugMetadata(c = "com.velvera.android.detail.common.DetailPageViewModel$saveRecentlyViewed$1", f = "DetailPageViewModel.kt", l = {}, m = "invokeSuspend")
public final class SaveRecentlyViewedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DetailPageModel state;
    public final DetailPageViewModel viewModel;

    public SaveRecentlyViewedCoroutine(DetailPageViewModel detailPageViewModel, DetailPageModel detailPageModel, Continuation continuation) {
        super(2, continuation);
        state = detailPageModel;
        viewModel = detailPageViewModel;
    }

    public Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The scope argument is ignored; the new instance reuses the same view model and page
        // model references.
        return (Continuation<Unit>) (Continuation) new SaveRecentlyViewedCoroutine(viewModel, state, continuation);
    }

    public Object invoke(Object coroutineScope, Object continuation) {
        return ((SaveRecentlyViewedCoroutine) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {
        DetailPageViewModel viewModel = this.viewModel;
        DetailPageModel detailPageState = this.state;
        ResultKt.throwOnFailure(result);
        try {
            // The view time is System.currentTimeMillis(), in milliseconds since the epoch, so
            // saving the same page again produces an entity with a newer timestamp.
            ViewedBuzzEntity viewedBuzzEntity = new ViewedBuzzEntity(detailPageState.id, detailPageState.title, detailPageState.imageUrl, detailPageState.fallbackUrl, detailPageState.shareUrl, System.currentTimeMillis(), detailPageState.category, detailPageState.sections, detailPageState.topics);
            viewModel.viewedDatabase.viewedBuzzDao().insert(viewedBuzzEntity);
        } catch (Exception e) {
            Logger2.error(e, "Error saving viewed buzz to database");
            EventRelay<Object> eventRelay = viewModel.pendingActions;
            PayloadRegistry payloadRegistry = new ErrorEvent();
            // A null exception message becomes an empty string, so ErrorMessage always receives
            // non-null text.
            payloadRegistry.add(new ErrorMessage(e.getMessage() != null ? e.getMessage() : ""));

            eventRelay.publish(payloadRegistry);
        }
        return Unit.INSTANCE;
    }
}
