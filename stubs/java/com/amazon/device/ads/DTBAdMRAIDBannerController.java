// Stand-in for the Amazon Publisher Services ads SDK class of this name (no registry serves the SDK):
// only the members the app's code calls; it shows no ad.
package com.amazon.device.ads;

import android.view.View;

public class DTBAdMRAIDBannerController {
    /** Lays the banner's view out again in the SDK; the stand-in has nothing to lay out. */
    public static void u(DTBAdMRAIDBannerController controller, View view) {
    }
}
