package cast.media.control;

import cast.internal.MediaChannel;
import cast.internal.MediaChannelException;
import cast.internal.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a QUEUE_GET_ITEM_IDS message over the session's media channel. It then registers the
 * callback with the queue item-ids tracker under the same request id. The message carries the
 * request id, the type and the media session id. Like QueueItemsRequest, it passes true to the
 * base constructor, while the playback controls pass false.
 */
public final class QueueItemIdsRequest extends MediaRequest {
    public final AffiliateLinks session;

    public QueueItemIdsRequest(AffiliateLinks session) {
        super(session, true);
        this.session = session;
    }

    @Override
    public final void execute() throws MediaChannelException {
        MediaChannel channel = this.session.mediaChannel;
        RequestCallback callback = createResult();
        channel.getClass();
        JSONObject message = new JSONObject();
        long requestId = channel.nextRequestId();
        try {
            message.put("requestId", requestId);
            message.put("type", "QUEUE_GET_ITEM_IDS");
            message.put("mediaSessionId", channel.getMediaSessionId());
        } catch (JSONException ignored) {
        }
        channel.sendMessage(requestId, message.toString());
        channel.queueItemIdsTracker.track(requestId, callback);
    }
}
