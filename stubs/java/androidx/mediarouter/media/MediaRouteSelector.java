// Stand-in for the AndroidX MediaRouter class of this name (androidx.mediarouter is served only by
// Google's repository, not reachable here): only the members the app's code calls. There are no
// remote routes on this host: the selected route is the device's own.
package androidx.mediarouter.media;

public final class MediaRouteSelector {
}
