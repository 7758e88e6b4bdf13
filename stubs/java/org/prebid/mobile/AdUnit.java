// Stand-in for the Prebid Mobile SDK class of this name (the SDK is not served here): only the members the
// app's code calls (under their minified names).
// a(request, listener) fetches demand for the request, then calls the listener: no demand here.
package org.prebid.mobile;

import org.prebid.mobile.configuration.AdUnitConfiguration;

public abstract class AdUnit {
    public AdUnitConfiguration a;

    public void a(Object request, Object listener) {
    }
}
