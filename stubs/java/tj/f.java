// Stand-in for Firebase Remote Config (minified tj.f; not served by any reachable registry): only
// the members the app calls. There is no config server: a fetch fails, so callers keep their
// defaults.
package tj;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class f {
    /** Reads the fetched (activated) and default values. */
    public final app.remoteconfig.ConfigValueReader valueReader = new app.remoteconfig.ConfigValueReader();

    f() {}

    /** Fetches and activates the config: fails here (no config server). */
    public Task<Boolean> a() {
        return Tasks.forException(new IllegalStateException("No remote config server (Firebase stand-in)"));
    }
}
