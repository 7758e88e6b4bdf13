// Stand-in for the Google Cast SDK class of this name (the Cast SDK is not served here): only the
// members the app's code calls; there is no cast device on this host.
package com.google.android.gms.cast.framework.media;

public class RemoteMediaClient {
    /** 1: idle (the receiver plays nothing). */
    public int getPlayerState() {
        return 1;
    }
}
