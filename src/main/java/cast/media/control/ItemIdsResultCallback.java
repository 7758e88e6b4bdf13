/*
 * Runs when a queue item-ids request finishes. A nonzero status is logged as a warning. The
 * callback then clears viewModel.itemIdsRequest, whatever the status was. If item ids are still
 * pending, it schedules viewModel.fetchTask again with a 500 ms delay, so the pending work is
 * retried after a short pause.
 */
package cast.media.control;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import cast.internal.CastLogger;

public final class ItemIdsResultCallback implements ResultCallback {
    public final DetailViewModel viewModel;

    public ItemIdsResultCallback(DetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(Result result) {
        AffiliateLinks.MediaResult mediaResult = (AffiliateLinks.MediaResult) result;
        DetailViewModel viewModel = this.viewModel;
        viewModel.getClass();
        Status status = mediaResult.getStatus();
        int statusCode = status.a;
        // Status 0 counts as success. Any other code is logged together with its status message.
        if (statusCode != 0) {
            String message = androidx.appcompat.widget.h_2.a(statusCode, "Error fetching queue item ids, statusCode=", ", statusMessage=").append(status.b).toString();
            CastLogger logger = viewModel.logger;
            Log.w(logger.tag, logger.format(message, new Object[0]));
        }
        viewModel.itemIdsRequest = null;
        if (!viewModel.pendingItemIds.isEmpty()) {
            // The earlier post is removed first, so repeated completions leave only one delayed
            // fetch scheduled, 500 ms after the latest one.
            viewModel.handler.removeCallbacks(viewModel.fetchTask);
            viewModel.handler.postDelayed(viewModel.fetchTask, 500L);
        }
    }
}
