// Stand-in for Firebase Remote Config's component (minified tj.p_2; not served by any reachable
// registry): only the members the app calls.
package tj;

public final class p_2 {
    public static final p_2 INSTANCE = new p_2();

    private final java.util.Map<String, f> byNamespace = new java.util.HashMap<>();

    private p_2() {}

    /** The remote config of [namespace]. */
    public synchronized f b(String namespace) {
        f config = byNamespace.get(namespace);
        if (config == null) {
            config = new f();
            byNamespace.put(namespace, config);
        }
        return config;
    }
}
