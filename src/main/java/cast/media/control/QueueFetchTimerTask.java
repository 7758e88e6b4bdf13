/*
 * Sends the batched fetch of queue items. The task does nothing unless ids are pending and no
 * items request is outstanding. It copies the pending ids into an array and submits a
 * QueueItemsRequest, or takes a not-ready result when the session is not ready. It stores that
 * result as viewModel.itemsRequest and clears the pending ids. QueueItemsResultCallback later
 * clears itemsRequest.
 */
package cast.media.control;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.ArrayDeque;
import java.util.TimerTask;

import cast.internal.CastUtils;
import util.Checks;

public final class QueueFetchTimerTask extends TimerTask {
    public final DetailViewModel viewModel;

    public QueueFetchTimerTask(DetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        DetailViewModel viewModel = this.viewModel;
        // The itemsRequest check keeps only one items request outstanding at a time.
        if (viewModel.pendingItemIds.isEmpty() || viewModel.itemsRequest != null) {
            return;
        }
        // When the session id is zero, the pending ids stay queued for a later run.
        if (viewModel.sessionId != 0) {
            ArrayDeque pendingItemIds = viewModel.pendingItemIds;
            int[] itemIds = CastUtils.toIntArray(pendingItemIds);
            AffiliateLinks session = viewModel.session;
            Checks.checkMainThread("Must be called from the main thread.");
            BasePendingResult result;
            if (!session.isReady()) {
                result = AffiliateLinks.createNotReadyResult();
            } else {
                QueueItemsRequest request = new QueueItemsRequest(session, itemIds);
                AffiliateLinks.submit(request);
                result = request;
            }
            viewModel.itemsRequest = result;
            result.setResultCallback(new QueueItemsResultCallback(viewModel));
            // The ids are cleared only after they were copied into the request, so none of them is
            // dropped.
            pendingItemIds.clear();
        }
    }
}
