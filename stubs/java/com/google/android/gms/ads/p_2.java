// Stand-in for the Google Mobile Ads SDK class of this name (the SDK is not served here): only the members
// the app's code calls.
// p_2 is the SDK's video options, a_2 its builder.
package com.google.android.gms.ads;

public final class p_2 {
    public p_2(a_2 builder) {
    }

    public static final class a_2 {
    }
}
