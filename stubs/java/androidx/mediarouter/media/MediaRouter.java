// Stand-in for the AndroidX MediaRouter class of this name (androidx.mediarouter is served only by
// Google's repository, not reachable here): only the members the app's code calls. There are no
// remote routes on this host: the selected route is the device's own.
package androidx.mediarouter.media;

import android.content.Context;

public final class MediaRouter {
    private static MediaRouter instance;
    private final RouteInfo selectedRoute = new RouteInfo();

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    /** The device's own route: default, matching no remote selector, never connecting. */
    public static final class RouteInfo {
        public boolean isDefault() {
            return true;
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            return false;
        }

        public boolean isConnecting() {
            return false;
        }
    }
}
