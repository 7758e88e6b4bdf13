/*
 * A Channel.Listener that hands each request, with its origin and the shared pending list, to the
 * Lookup and returns the Writer it gets back. onFinish does nothing.
 */
package pipeline;

import java.util.ArrayList;
import naming.Origin;
import sources.Request;

public final class SessionHandler implements Channel.Listener {

    public final Lookup<Object, Lookup.LookupKey<Object>> loader;
    public final ArrayList<Object> pending;

    public SessionHandler(
        final Lookup<Object, Lookup.LookupKey<Object>> loader,
        final ArrayList<Object> pending
    ) {
        this.loader = loader;
        this.pending = pending;
    }

    @Override
    public Channel.Writer onRequest(final Origin origin, final Request request) {
        return loader.load(origin, request, pending);
    }

    @Override
    public void onFinish() {
    }
}
