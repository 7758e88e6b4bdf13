// Stand-in for a Google Analytics SDK internal (the SDK is not served here): only the members app/analytics3/ScreenViewTracker calls.
package pd;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The analytics dispatcher; c is the executor hits are sent on. */
public final class q_2 {
    public final ExecutorService c = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "analytics-hits");
        thread.setDaemon(true);
        return thread;
    });
}
