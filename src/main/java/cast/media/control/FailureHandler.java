/*
 * Turns a failed task into a finished-request notice: onFailure passes the request id the handler
 * was built with, and a status code, to each request listener on the tracker's session media
 * channel.
 */
package cast.media.control;

import com.google.android.gms.common.api.ApiException;

import java.util.List;

import cast.internal.RequestListener;
import tasks.FailureListener;

public final class FailureHandler implements FailureListener {
    public final RequestTracker tracker;
    public final long requestId;

    public FailureHandler(RequestTracker tracker, long requestId) {
        this.tracker = tracker;
        this.requestId = requestId;
    }

    @Override
    public final void onFailure(Exception exception) {
        int statusCode;
        if (exception instanceof ApiException) {
            statusCode = ((ApiException) exception).getStatusCode();
        } else {
            // Exceptions other than ApiException carry no status code, so all of them are reported
            // as 13.
            statusCode = 13;
        }
        for (RequestListener listener : (List<RequestListener>) this.tracker.session.mediaChannel.listeners) {
            listener.onRequestFinished(this.requestId, statusCode, null);
        }
    }
}
