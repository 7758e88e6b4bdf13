// Stand-in for the Prebid Mobile SDK class of this name (the SDK is not served here): only the members the
// app's code calls (under their minified names).
// k: config id, c: is ad unit, v: native config, w: formats, x: sizes, u: banner parameters, o: ad unit path.
package org.prebid.mobile.configuration;

import java.util.EnumSet;
import java.util.LinkedHashSet;

import org.prebid.mobile.AdSize;
import org.prebid.mobile.BannerParameters;
import org.prebid.mobile.api.data.AdFormat;

public final class AdUnitConfiguration {
    public String k;
    public boolean c;
    public NativeAdUnitConfiguration v;
    public final EnumSet<AdFormat> w = EnumSet.noneOf(AdFormat.class);
    public final LinkedHashSet<AdSize> x = new LinkedHashSet<>();
    public BannerParameters u;
    public String o;
}
