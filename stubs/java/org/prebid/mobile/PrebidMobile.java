// Stand-in for the Prebid Mobile SDK class of this name (the SDK is not served here): only the members the
// app's code calls (under their minified names).
// a() tells whether the SDK is set up: never here. setExternalUserIds keeps the ids it is given.
package org.prebid.mobile;

import java.util.List;

public final class PrebidMobile {
    private static List<ExternalUserId> externalUserIds;

    public static void setExternalUserIds(List<ExternalUserId> ids) {
        externalUserIds = ids;
    }

    public static boolean a() {
        return false;
    }
}
