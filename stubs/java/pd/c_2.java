// Stand-in for a Google Analytics SDK internal (the SDK is not served here): only the members app/analytics3/ScreenViewTracker calls.
package pd;

import java.util.HashMap;
import java.util.Map;

/**
 * A tracker for one property id: a holds its persistent hit parameters ("&tid" its id, "&a" the
 * screen-view counter), b the parameters of the next hit only.
 */
public final class c_2 {
    public final Map<String, String> a = new HashMap<>();
    public final Map<String, String> b = new HashMap<>();
    private final q_2 executor = new q_2();
    private final Options options = new Options();
    private final Errors errors = new Errors();

    public c_2(Object service, String trackingId) {
        a.put("&tid", trackingId);
        a.put("&a", "1");
    }

    /** Initialises the tracker. */
    public void zzW() {
    }

    /** Sets a parameter of the next hit. */
    public void b(String key, String value) {
        b.put(key, value);
    }

    public Clock zzC() {
        return System::currentTimeMillis;
    }

    public Options zzp() {
        return options;
    }

    public Errors zzz() {
        return errors;
    }

    public q_2 zzq() {
        return executor;
    }

    /** Copies the hit parameters ("&" keys) of from into to, without the "&". */
    public static void d(Map<String, String> from, Map<String, String> to) {
        for (Map.Entry<String, String> entry : from.entrySet()) {
            String key = e(entry);
            if (key != null) {
                to.put(key, entry.getValue());
            }
        }
    }

    /** The parameter name of a hit-parameter entry ("&cd" gives "cd"), else null. */
    public static String e(Map.Entry<String, String> entry) {
        String key = entry.getKey();
        return key != null && key.startsWith("&") && key.length() > 1 ? key.substring(1) : null;
    }

    public interface Clock {
        long currentTimeMillis();
    }

    /** The analytics options; g is dry run. */
    public static final class Options {
        public boolean g;
    }

    /** Reports dropped hits: logs them and keeps them in dropped. */
    public static final class Errors {
        public final java.util.List<Map<String, String>> dropped = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void zzc(Map<String, String> hit, String reason) {
            android.util.Log.w("GAv4", reason + ": " + hit);
            dropped.add(hit);
        }
    }
}
