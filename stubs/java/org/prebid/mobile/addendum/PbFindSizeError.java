// Stand-in for the Prebid Mobile SDK class of this name (the SDK is not served here): only the members the
// app's code calls (under their minified names).
package org.prebid.mobile.addendum;

public final class PbFindSizeError {
    private final String description;

    public PbFindSizeError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String a() {
        return description;
    }
}
