// Stand-in for the Amazon Publisher Services ads SDK class of this name (no registry serves the SDK):
// only the members the app's code calls; it gets no bid.
package com.amazon.device.ads;

public class DTBAdRequest {
    public void setSizes(DTBAdSize... sizes) {
    }

    /** No bidder is reached here: every request fails. */
    public void loadAd(DTBAdCallback callback) {
        callback.onFailure(new AdError("No Amazon bid service"));
    }
}
