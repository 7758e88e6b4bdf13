// Stand-in for the Cast framework's shared cast context lookup (the Cast SDK is not served here):
// a() answers the app's CastContext once the app has made it, else null.
package com.google.android.gms.cast.framework;

public final class c_2 {
    private c_2() {
    }

    public static CastContext a() {
        return CastContext.sharedInstanceOrNull();
    }
}
