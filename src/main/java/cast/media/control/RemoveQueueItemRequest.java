/*
 * Sends a QUEUE_REMOVE message for one item id over the session's media channel. The message
 * carries the request id, the media session id and the id in a one-element itemIds array. It
 * includes the channel's sequence number when that number is set. The callback is wrapped in a
 * QueueResultCallback and tracked by the queue remove tracker under the same request id.
 */
package cast.media.control;

import cast.internal.MediaChannel;
import cast.internal.MediaChannelException;
import cast.internal.QueueResultCallback;
import cast.internal.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveQueueItemRequest extends MediaRequest {
    public final AffiliateLinks session;
    public final int itemId;

    public RemoveQueueItemRequest(AffiliateLinks session, int itemId) {
        super(session, false);
        this.session = session;
        this.itemId = itemId;
    }

    @Override
    public final void execute() throws MediaChannelException {
        MediaChannel channel = this.session.mediaChannel;
        RequestCallback callback = createResult();
        int[] itemIds = {this.itemId};
        channel.getClass();
        JSONObject message = new JSONObject();
        long requestId = channel.nextRequestId();
        try {
            message.put("requestId", requestId);
            message.put("type", "QUEUE_REMOVE");
            message.put("mediaSessionId", channel.getMediaSessionId());
            JSONArray array = new JSONArray();
            // The single id goes at index 0 of a new array, so the message always lists exactly
            // one item.
            array.put(0, itemIds[0]);
            message.put("itemIds", array);
            // A sequence number of -1 is not sent.
            if (channel.sequenceNumber != -1) {
                message.put("sequenceNumber", channel.sequenceNumber);
            }
        } catch (JSONException ignored) {
        }
        channel.sendMessage(requestId, message.toString());
        // Registration happens after sending, under the id carried in the message.
        QueueResultCallback resultCallback = new QueueResultCallback(channel, callback);
        channel.queueRemoveTracker.track(requestId, resultCallback);
    }
}
