// Stand-in for the Prebid Mobile SDK's class of the same name (only the members the app calls).
package org.prebid.mobile;

import java.util.Map;

public class ExternalUserId {
    public ExternalUserId(String source, String identifier, Integer atype, Map<String, Object> ext) {
    }
}
