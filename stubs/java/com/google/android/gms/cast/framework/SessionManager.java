// Stand-in for the Google Cast SDK class of this name (the Cast SDK is not served here): only the
// members the app's code calls; there is no cast device on this host.
package com.google.android.gms.cast.framework;

import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {
    private final CopyOnWriteArrayList<SessionManagerListener<?>> listeners = new CopyOnWriteArrayList<>();

    /** No session: nothing is connected on this host. */
    public CastSession getCurrentCastSession() {
        return null;
    }

    public <T> void addSessionManagerListener(SessionManagerListener<T> listener) {
        listeners.addIfAbsent(listener);
    }
}
