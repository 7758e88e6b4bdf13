// Stand-in for the Amazon Publisher Services ads SDK class of this name (no registry serves the SDK):
// only the members the app's code calls; it gets no bid.
package com.amazon.device.ads;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DTBAdResponse {
    public Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams() {
        return Collections.emptyMap();
    }
}
