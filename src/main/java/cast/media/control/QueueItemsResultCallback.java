package cast.media.control;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import cast.internal.CastLogger;

/**
 * Runs when a queue items request finishes. A nonzero status is logged as a warning. The callback
 * clears viewModel.itemsRequest, whatever the status was. If more item ids were queued meanwhile,
 * it schedules viewModel.fetchTask again with a 500 ms delay.
 */
public final class QueueItemsResultCallback implements ResultCallback {
    public final DetailViewModel viewModel;

    public QueueItemsResultCallback(DetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(Result result) {
        AffiliateLinks.MediaResult mediaResult = (AffiliateLinks.MediaResult) result;
        DetailViewModel viewModel = this.viewModel;
        viewModel.getClass();
        Status status = mediaResult.getStatus();
        int statusCode = status.a;
        if (statusCode != 0) {
            String message = androidx.appcompat.widget.h_2.a(statusCode, "Error fetching queue items, statusCode=", ", statusMessage=").append(status.b).toString();
            CastLogger logger = viewModel.logger;
            Log.w(logger.tag, logger.format(message, new Object[0]));
        }
        // QueueFetchTimerTask skips while itemsRequest is set, so clearing it lets that task send
        // the next batch.
        viewModel.itemsRequest = null;
        if (!viewModel.pendingItemIds.isEmpty()) {
            // The earlier post is removed first, so only one delayed fetch stays scheduled.
            viewModel.handler.removeCallbacks(viewModel.fetchTask);
            viewModel.handler.postDelayed(viewModel.fetchTask, 500L);
        }
    }
}
