// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// x20 holds a custom format ad's loaded and click listeners.
package com.google.android.gms.internal.ads;

public final class x20 {
    public x20(Object loadedListener, Object clickListener) {
    }
}
