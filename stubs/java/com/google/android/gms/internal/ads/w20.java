// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// w20 wraps a custom format's listeners for the loader; its loaded listener is told of each answer.
package com.google.android.gms.internal.ads;

public final class w20 {
    public final x20 listeners;

    public w20(x20 listeners) {
        this.listeners = listeners;
    }
}
