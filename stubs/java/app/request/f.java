// Stand-in for the Nielsen SDK's app launch measurement entry (its minified class `f`; the tree's out-of-build
// app/request/AppLaunchMeasurementManager is the SDK's own copy, on SDK internals that no file holds): only the
// two calls of app/events3's foreground and background handlers. Nothing is measured or sent on this host: each
// call is logged and kept.
package app.request;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class f {
    /** What the SDK was told of the app, in order: "foreground", "background". */
    public static final List<String> states = Collections.synchronizedList(new ArrayList<>());

    /** The app came to the foreground. */
    public static void i(Context context) {
        keep("foreground");
    }

    /** The app went to the background. */
    public static void h(Context context) {
        keep("background");
    }

    private static void keep(String state) {
        Log.i("NielsenAPPSDK", "app in " + state);
        states.add(state);
    }
}
