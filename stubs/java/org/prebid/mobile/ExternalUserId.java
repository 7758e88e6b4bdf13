// Stand-in for the Prebid Mobile SDK class of this name (the SDK is not served here): only the members the
// app's code calls.
package org.prebid.mobile;

import java.util.Map;

/** An external user id handed to Prebid: its source, the id, its type and extra values. */
public final class ExternalUserId {
    public final String source;
    public final String identifier;

    public ExternalUserId(String source, String identifier, Integer atype, Map<String, Object> ext) {
        this.source = source;
        this.identifier = identifier;
    }
}
