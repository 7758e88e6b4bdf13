// Stand-in for the Google Cast SDK class of this name (the Cast SDK is not served here): only the
// members the app's code implements.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
