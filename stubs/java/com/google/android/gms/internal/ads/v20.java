// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
package com.google.android.gms.internal.ads;

public final class v20 {
    public v20(x20 listeners) {
    }
}
