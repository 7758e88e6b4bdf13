package h.a;

import logging.Logger2;

/** The app log under the minified name its older callers use: b for debug lines, d for warnings, e for errors. */
public final class a_2 {
    private a_2() {
    }

    public static void b(String message, Object... args) {
        Logger2.debug(message, args);
    }

    public static void b(Throwable t, String message, Object... args) {
        Logger2.debug(t, message, args);
    }

    public static void c(String message, Object... args) {
        Logger2.info(message, args);
    }

    public static void d(String message, Object... args) {
        Logger2.warn(message, args);
    }

    public static void e(String message, Object... args) {
        Logger2.error(message, args);
    }
}
