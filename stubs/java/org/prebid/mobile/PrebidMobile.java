// Stand-in for the Prebid Mobile SDK class of this name (the SDK is not served here): only the members the
// app's code calls (under their minified names).
// a() tells whether the SDK is set up: never here.
package org.prebid.mobile;

public final class PrebidMobile {
    /** A setting the identity callback reads (minified name); nothing is set here. */
    public static int a;

    public static boolean a() {
        return false;
    }
}
