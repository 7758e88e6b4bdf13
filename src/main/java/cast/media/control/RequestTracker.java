package cast.media.control;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicLong;

import app.bridge.MessageSink;
import cast.internal.CastUtils;

/**
 * Holds a session, an optional message sink and a request id counter whose starting value is
 * picked at random.
 */
public final class RequestTracker {
    @Nullable
    public MessageSink sink;
    public final AffiliateLinks session;
    /**
     * Masking the random value to 16 bits keeps the seed between 0 and 655,350,000 (65535 ×
     * 10000), which is never negative.
     */
    public final AtomicLong requestIdCounter;

    public RequestTracker(AffiliateLinks session) {
        this.session = session;
        // request ids start at a random multiple of 10000
        this.requestIdCounter = new AtomicLong((CastUtils.random.nextLong() & 0xffffL) * 10000L);
    }
}
