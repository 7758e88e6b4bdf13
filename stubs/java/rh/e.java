// Stand-in for the Firebase app (minified rh.e; Firebase is not served by any reachable registry):
// only the members the app calls. It holds the remote-config component and nothing else.
package rh;

public final class e {
    private static final e INSTANCE = new e();

    private e() {}

    /** The default app. */
    public static e c() {
        return INSTANCE;
    }

    /** The app's component of [type]: only the remote-config component is known. */
    @SuppressWarnings("unchecked")
    public <T> T b(Class<T> type) {
        if (type == tj.p_2.class) return (T) tj.p_2.INSTANCE;
        throw new IllegalArgumentException("No component " + type.getName() + " in the Firebase stand-in");
    }
}
