// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// hu_2 wraps the app's banner-loaded listener for the loader.
package com.google.android.gms.internal.ads;

public final class hu_2 {
    public hu_2(Object listener) {
    }
}
