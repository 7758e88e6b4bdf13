package cast.media.control;

import cast.internal.MediaChannel;
import cast.internal.MediaChannelException;
import cast.internal.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a QUEUE_GET_ITEMS message for a given set of item ids. It registers the callback with the
 * queue items tracker under the same request id. The message holds the request id, the type, the
 * media session id and the ids as a JSON array. QueueFetchTimerTask builds this request from the
 * view model's pending ids.
 */
public final class QueueItemsRequest extends MediaRequest {
    public final AffiliateLinks session;
    public final int[] itemIds;

    public QueueItemsRequest(AffiliateLinks session, int[] itemIds) {
        super(session, true);
        this.session = session;
        this.itemIds = itemIds;
    }

    @Override
    public final void execute() throws MediaChannelException {
        MediaChannel channel = this.session.mediaChannel;
        RequestCallback callback = createResult();
        int[] ids = this.itemIds;
        channel.getClass();
        JSONObject message = new JSONObject();
        long requestId = channel.nextRequestId();
        try {
            message.put("requestId", requestId);
            message.put("type", "QUEUE_GET_ITEMS");
            message.put("mediaSessionId", channel.getMediaSessionId());
            JSONArray array = new JSONArray();
            // The ids keep their order. For example, ids {7, 3} become [7,3], and an empty array
            // sends an empty itemIds list.
            for (int id : ids) {
                array.put(id);
            }
            message.put("itemIds", array);
        } catch (JSONException ignored) {
        }
        channel.sendMessage(requestId, message.toString());
        channel.queueItemsTracker.track(requestId, callback);
    }
}
