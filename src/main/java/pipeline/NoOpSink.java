package pipeline;

import events.Event;

/**
 * A singleton whose record method does nothing with the event it is given.
 */
public final class NoOpSink {
    public static final NoOpSink INSTANCE;

    public void record(final Event event) {
        // no-op
    }

    static {
        INSTANCE = new NoOpSink();
    }
}
