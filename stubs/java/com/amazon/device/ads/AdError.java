// Stand-in for the Amazon Publisher Services ads SDK class of this name (no registry serves the SDK):
// only the members the app's code calls; it gets no bid.
package com.amazon.device.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
