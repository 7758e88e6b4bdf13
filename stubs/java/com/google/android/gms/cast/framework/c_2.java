// Stand-in for the Cast framework's shared cast context (the Cast SDK is not served here):
// there is no cast context on this host, so a() answers null.
package com.google.android.gms.cast.framework;

public final class c_2 {
    private c_2() {
    }

    public static c_2 a() {
        return null;
    }
}
