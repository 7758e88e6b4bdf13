// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.gpp;

import android.content.Context;

/** The GPP configuration of the consent SDK for this app. */
public final class GppConfigHandler {
    public final Context context;

    public GppConfigHandler(Context context) {
        this.context = context;
    }
}
