// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// s20 is a native ad's open measurement display session; a its remote side (T4: register the ad view, v: start).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public final class s20 {
    public final Session a = new Session();

    public static final class Session {
        public void T4(Object viewWrapper) throws RemoteException {
        }

        public void v() throws RemoteException {
        }
    }
}
