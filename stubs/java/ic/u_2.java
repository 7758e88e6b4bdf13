// Stand-in for a Cast SDK internal (the Cast SDK is not served here): only the members app/tracking/CastAnalyticsCallback calls.
package ic;

import android.content.Context;

/** The transport runtime: set up once with b(context), then a() gives it. */
public final class u_2 {
    private static final u_2 runtime = new u_2();

    public static void b(Context context) {
    }

    public static u_2 a() {
        return runtime;
    }

    /** The transport factory for a destination. */
    public s_2 c(Object destination) {
        return new s_2();
    }
}
