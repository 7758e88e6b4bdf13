package pipeline;

import labels.Context;
import labels.Labeled;

/**
 * Wraps a Channel as a Labeled value. The Context argument is accepted but not kept.
 */
public final class ChannelHolder implements Labeled {

    public final Channel channel;

    public ChannelHolder(
        final Channel channel,
        final Context context
    ) {
        super();
        this.channel = channel;
    }

    @Override
    public String toString() {
        // For example, this gives "ChannelHolder: " followed by the channel's own toString.
        return ChannelHolder.class.getSimpleName() + ": " + channel;
    }
}
