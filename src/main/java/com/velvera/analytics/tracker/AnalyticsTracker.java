package com.velvera.analytics.tracker;

import java.util.ArrayList;
import java.util.Map;

/**
 * The older screens' tracker: each screen view is kept in a tracking log (the debug settings show
 * and clear it).
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    private static final ArrayList<String> trackingLog = new ArrayList<>();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public static ArrayList<String> getTrackingLog() {
        synchronized (trackingLog) {
            return new ArrayList<>(trackingLog);
        }
    }

    public static void clearTrackingLog() {
        synchronized (trackingLog) {
            trackingLog.clear();
        }
    }

    public void trackScreenView(String screenName, Map<String, String> params) {
        synchronized (trackingLog) {
            trackingLog.add(params == null || params.isEmpty() ? "screen: " + screenName : "screen: " + screenName + " " + params);
        }
    }
}
