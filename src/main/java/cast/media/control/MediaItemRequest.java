/*
 * Media request that asks the session's media channel for a queue update aimed at a single item
 * id.
 */
package cast.media.control;

import cast.internal.MediaChannelException;

public final class MediaItemRequest extends MediaRequest {
    public final AffiliateLinks session;
    public final int itemId;

    public MediaItemRequest(AffiliateLinks session, int itemId) {
        super(session, false);
        this.session = session;
        this.itemId = itemId;
    }

    @Override
    public final void execute() throws MediaChannelException {
        // The id goes in the last argument, while 0 and -1 fill the second and third.
        // QueueJumpRequest uses this order the other way round.
        this.session.mediaChannel.queueUpdate(createResult(), 0, -1L, 0, this.itemId);
    }
}
