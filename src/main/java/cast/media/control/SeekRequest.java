package cast.media.control;

import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.SeekOptions;
import cast.internal.MediaChannel;
import cast.internal.MediaChannelException;
import cast.internal.RequestCallback;
import cast.internal.SeekResultCallback;

/**
 * Sends a SEEK message with the target time in seconds. It stores that target on the channel and
 * tracks the callback through a SeekResultCallback under the same request id. An infinite seek
 * replaces the given position with a fixed, very large one.
 */
public final class SeekRequest extends MediaRequest {
    public final AffiliateLinks session;
    public final SeekOptions seekData;

    public SeekRequest(AffiliateLinks session, SeekOptions seekData) {
        super(session, false);
        this.session = session;
        this.seekData = seekData;
    }

    @Override
    public final void execute() throws MediaChannelException {
        MediaChannel channel = this.session.mediaChannel;
        RequestCallback callback = createResult();
        channel.getClass();
        JSONObject message = new JSONObject();
        long requestId = channel.nextRequestId();
        // 4294967296000 ms is 2^32 seconds. It serves as the target whenever the options mark the
        // seek as infinite.
        long position = this.seekData.infinite ? 4294967296000L : this.seekData.position;
        try {
            message.put("requestId", requestId);
            message.put("type", "SEEK");
            message.put("mediaSessionId", channel.getMediaSessionId());
            // Milliseconds become fractional seconds. For example, 90500 ms is sent as 90.5.
            message.put("currentTime", position / 1000.0d);
        } catch (JSONException ignored) {
        }
        channel.sendMessage(requestId, message.toString());
        // The channel keeps the position in milliseconds, not the seconds that were sent.
        channel.seekPosition = position;
        SeekResultCallback resultCallback = new SeekResultCallback(channel, callback);
        channel.seekTracker.track(requestId, resultCallback);
    }
}
