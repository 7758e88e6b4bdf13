package cast.media.control;

import cast.internal.MediaChannelException;

/**
 * Media request that asks the media channel for a queue update to a given item id and position.
 */
public final class QueueJumpRequest extends MediaRequest {
    public final AffiliateLinks session;
    public final int itemId;
    public final long position;

    public QueueJumpRequest(AffiliateLinks session, int itemId, long position) {
        super(session, false);
        this.session = session;
        this.itemId = itemId;
        this.position = position;
    }

    @Override
    public final void execute() throws MediaChannelException {
        // The item id and position fill the second and third arguments, with 0 and null for the
        // rest.
        this.session.mediaChannel.queueUpdate(createResult(), this.itemId, this.position, 0, null);
    }
}
