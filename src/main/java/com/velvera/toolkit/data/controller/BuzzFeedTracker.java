/*
 * Sets up a Google Analytics tracker and sends event hits through it, reached via a lazily created
 * singleton. The app calls onApplicationCreate first, which stores the tracker in a static field.
 * After that, trackEvent calls build hits from strings or from an Event. Event holds category,
 * action, label and value, either given directly or read from a JSON object. The activity
 * lifecycle hooks only log, and only in debug mode.
 */
package com.velvera.toolkit.data.controller;

import android.app.Activity;
import android.content.Context;

import com.velvera.toolkit.util.JSONUtil;
import com.velvera.toolkit.util.LogUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONObject;

public class BuzzFeedTracker {
    private static BuzzFeedTracker mInstance;

    private static final String TAG = LogUtil.makeLogTag(BuzzFeedTracker.class);

    /**
     * Shared static tracker, null until startTracker runs, so every trackEvent overload needs
     * onApplicationCreate to have been called first.
     */
    public static Tracker mTracker;
    public final static Integer GOOGLE_ANALYTICS_DISPATCH_INTERVAL = 120;// seconds

    /**
     * Gates the lifecycle-hook logging and the custom dispatch period; trackEvent logs whatever
     * this flag says.
     */
    private static boolean mDebug = false;

    // ====== Singleton ====== //
    public static synchronized BuzzFeedTracker getInstance() {
        if(mInstance == null) {
            mInstance = new BuzzFeedTracker();
        }

        return mInstance;
    }

    /**
     * Protected rather than private, so subclasses can construct it, but callers normally go
     * through getInstance.
     */
    protected  BuzzFeedTracker() { }
    // === End Singleton === //

    // === Activity Tracking === //
    public static void onApplicationCreate(Context applicationContext, String trackingID) {
        if(mDebug)
            LogUtil.d(TAG, "onApplicationCreate");

        // Runs on the singleton instance; a second call builds a new tracker and replaces the
        // stored one.
        getInstance().startTracker(applicationContext, trackingID);
    }
    public static void onActivityStart(Activity a) {
        if(mDebug)
            LogUtil.d(TAG, "onActivityStart");
    }
    public static void onActivityResume(Activity a) {
        if(mDebug)
            LogUtil.d(TAG, "onActivityResume");
    }
    public static void onActivityPause() {
        if(mDebug)
            LogUtil.d(TAG, "onActivityPause");
    }
    public static void onActivityStop() {
        if(mDebug)
            LogUtil.d(TAG, "onActivityStop");
    }
    // === End Activity Tracking === //

    private void startTracker(Context applicationContext, String trackingID) {

        // Google Analytics
        GoogleAnalytics gaInstance = GoogleAnalytics.getInstance(applicationContext.getApplicationContext());
        // Only in debug mode are hits dispatched every 120 seconds; otherwise the library's own
        // period is left unchanged.
        if(mDebug) gaInstance.setLocalDispatchPeriod(GOOGLE_ANALYTICS_DISPATCH_INTERVAL);
        mTracker = gaInstance.newTracker(trackingID);
        mTracker.enableAdvertisingIdCollection(true);
    }

    // === Setters === //
    public static void setDebug(boolean isDebug) {
        mDebug = isDebug;
    }
    // === Getters === //
    public static boolean isDebug() {
        return mDebug;
    }

    /* === TRACKING === */
    public static void trackWebAnalytics(String url, String attribution_uuid) {
        // Intentionally does nothing
    }

    public void trackEvent(Event event) {
        // Unpacks the Event into the four-argument overload, so both paths produce the same hit.
        trackEvent(event.getCategory(), event.getAction(), event.getLabel(), event.getValue());
    }

    public void trackEvent(String category, String action, String label) {
        // A missing value is sent as 0.
        trackEvent(category, action, label, 0);
    }

    public void trackEvent(String category, String action, String label, long value) {
        LogUtil.d(TAG, "Tracking event: category=" + category +
                ", action=" + action +
                ", label=" + label +
                ", value=" + value);

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

    // === Event type to handle all google analytics event data === //
    public static class Event {
        private String mCategory;
        private String mAction;
        private String mLabel;
        private long mValue;

        public Event(JSONObject json) {
            mCategory = JSONUtil.optString(json, "ga_category");
            mAction = JSONUtil.optString(json, "ga_action");
            mLabel = JSONUtil.optString(json, "ga_label");
            // When ga_value is absent or cannot be read as a long, the value falls back to 0.
            mValue = json.optLong("ga_value", 0);
        }

        public Event(String category, String action, String label, long value) {
            mCategory = category;
            mAction = action;
            mLabel = label;
            mValue = value;
        }

        public Event(String category, String action, String label) {
            // A three-argument Event gets a value of 0, matching the three-argument trackEvent.
            this(category, action, label, 0);
        }

        public String getCategory() {
            return mCategory;
        }

        public String getAction() {
            return mAction;
        }

        public String getLabel() {
            return mLabel;
        }

        public long getValue() {
            return mValue;
        }
    }

}
