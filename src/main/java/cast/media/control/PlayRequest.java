/*
 * Sends a PLAY message over the session's media channel. It then registers the request's callback
 * with the channel's play tracker under the same request id, so the reply can be matched to this
 * request. The message carries the request id, the type and the current media session id.
 */
package cast.media.control;

import cast.internal.MediaChannel;
import cast.internal.MediaChannelException;
import cast.internal.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayRequest extends MediaRequest {
    public final AffiliateLinks session;

    public PlayRequest(AffiliateLinks session) {
        super(session, false);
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
            message.put("type", "PLAY");
            message.put("mediaSessionId", channel.getMediaSessionId());
        } catch (JSONException ignored) {
        }
        channel.sendMessage(requestId, message.toString());
        // Tracking uses the id put in the message, so a reply for this id reaches the callback.
        channel.playTracker.track(requestId, callback);
    }
}
