// Stand-in for the Prebid Mobile SDK class of this name (the SDK is not served here): only the members the
// app's code calls (under their minified names).
package org.prebid.mobile;

public final class Signals {
    public static final class Api {
        public static final Api a = new Api();
    }
}
