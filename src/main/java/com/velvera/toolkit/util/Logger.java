/*
 * Static logging helpers that tag lines by class and send them to Logger2. A process-wide flag,
 * set through either of two setters, decides where error lines go: to Logger2 while it is on, or
 * only to Android's Log while it is off.
 */
package com.velvera.toolkit.util;

import android.util.Log;

/** Tagged log lines for the older screens. Crash reporting of errors can be switched off. */
public final class Logger {
    /**
     * Volatile, so a change made on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean crashReportingEnabled = true;

    private Logger() {
    }

    /**
     * Every tag method returns the class's simple name; ImageLoader.class gives "ImageLoader".
     */
    public static String tagFor(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static String makeTag(Class<?> cls) {
        return tagFor(cls);
    }

    public static String makeLogTag(Class<?> cls) {
        return tagFor(cls);
    }

    public static String getTag(Class<?> cls) {
        return tagFor(cls);
    }

    public static void setCrashReportingEnabled(boolean enabled) {
        crashReportingEnabled = enabled;
    }

    /**
     * Writes the same flag as setCrashReportingEnabled.
     */
    public static void setCrashlyticsEnabled(boolean enabled) {
        crashReportingEnabled = enabled;
    }

    /**
     * Debug and info lines always go to Logger2, whatever the flag says.
     */
    public static void debug(String tag, String msg) {
        logging.Logger2.tag(tag).d(msg);
    }

    public static void info(String tag, String msg) {
        logging.Logger2.tag(tag).i(msg);
    }

    /**
     * The four error methods share one rule: with the flag off, the line goes only to Log.e and
     * never reaches Logger2.
     */
    public static void e(String tag, String msg) {
        if (!crashReportingEnabled) {
            Log.e(tag, msg);
            return;
        }
        logging.Logger2.tag(tag).e(msg);
    }

    public static void error(String tag, String msg) {
        if (!crashReportingEnabled) {
            Log.e(tag, msg);
            return;
        }
        logging.Logger2.tag(tag).e(msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        if (!crashReportingEnabled) {
            Log.e(tag, msg, t);
            return;
        }
        logging.Logger2.tag(tag).e(t, msg);
    }

    public static void exception(String tag, String msg, Throwable t) {
        if (!crashReportingEnabled) {
            Log.e(tag, msg, t);
            return;
        }
        logging.Logger2.tag(tag).e(t, msg);
    }
}
