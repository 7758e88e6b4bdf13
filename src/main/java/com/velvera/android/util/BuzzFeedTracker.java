package com.velvera.android.util;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.BuzzFeedApplication;
import com.quantcast.measurement.service.QuantcastClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The Main Buzzfeed Tracker Class which deals with all of the method calls and tracker calls
 * from Google Analytics and Other Trackers
 *
 */
public class BuzzFeedTracker {

    public static final String TAG = BuzzFeedTracker.class.getSimpleName();

    public static final String GA_TAG = "Google Analytics";

    //Used for Debug / Tracking List
    public static final int TRACKING_LOG_MAX_LINES = 50;

    public static final String QUANTCAST_TAG = "Quantcast";

    public static final String ADJUST_TAG = "Adjust IO";

    // Debug configuration, read from the build resources
    public static boolean debugTracker = BuzzFeedApplication.getContext().getResources().getBoolean(R.bool.build_debug_tracker);

    /**
     * Boolean indicating if an error has previously occurred while using Quantcast.
     *
     * This flag is used to disabled quantcast if an undesirable error has ever occured.
     */
    private static boolean quantcastError = false;

    //Tracking Log List for Debug Builds
    private static ArrayList<String> trackLog = new ArrayList<String>();

    private BuzzGATracker gaTracker;

    /**
     * Holder idiom: the singleton is built on the first getInstance() call, and class
     * initialization makes that thread-safe.
     */
    private static class BuzzFeedTrackerHolder {
        public static final BuzzFeedTracker instance = new BuzzFeedTracker();
    }

    /**
     * debugTracker starts from the build resource read when the class loads, which needs the
     * BuzzFeedApplication context. This overrides it at runtime for all later calls.
     */
    public static void setDebugTracker(boolean debugTracker) {
        BuzzFeedTracker.debugTracker = debugTracker;
        AppData.logDebug(TAG, "Debug Tracker was set to " + debugTracker);
    }


    public static boolean isDebugTrackerOn() {
        return debugTracker;
    }

    /**
     * Returns the BuzzFeedTracker instance (a singleton).
     *
     * @return a tracker instance
     */
    public static BuzzFeedTracker getInstance() {
        return BuzzFeedTrackerHolder.instance;
    }

    /**
     * This is called when the activity is started
     *
     *   initializes quantcast unless a previous error occurred
     *
     * @param activity the activity context
     */
    public static void onStart(Activity activity) {
        // A local TAG shadows the class TAG so log lines carry the method name, e.g.
        // "BuzzFeedTracker.onStart".
        final String TAG = BuzzFeedTracker.TAG + ".onStart";

        if (debugTracker) {
            AppData.logDebug(TAG, "onStart");
        }

        // disable Quantcast if a previous error occurred
        if (!quantcastError) {
            // Once set, quantcastError stays true for the rest of the process, so one failure
            // skips Quantcast in every later onStart.
            long ts = System.currentTimeMillis();
            try {
                QuantcastClient.enableLogging(AppData.debug);
                QuantcastClient.activityStart(activity,
                        AppData.getBuzzFeedProperty("quantcastPublisherCode"), null, null);
            } catch (Exception e) {
                quantcastError = true;
                AppData.logError(TAG, "Error initializing Quantcast; disabling", e);
            }
            // Elapsed time in seconds, e.g. 250 ms logs as 0.25. This is logged even when
            // initialization failed.
            AppData.logInfo(TAG, "Finished Quantcast initialization (in " + (System.currentTimeMillis() - ts) / 1000.0 + " secs)");
        } else {
            AppData.logInfo(TAG, "Skipping Quantcast initialization due to error");
        }
    }

    /**
     * This is called when the activity is resumed
     * @param activity the activity context
     */
    public static void onResume(Activity activity) {
        final String TAG = BuzzFeedTracker.TAG + ".onResume";

        if (debugTracker) {
            AppData.logDebug(TAG, "onResume");
        }

        Adjust.onResume(activity);
    }

    /**
     * This is called when the activity is paused
     */
    public static void onPause() {
        final String TAG = BuzzFeedTracker.TAG + ".onPause";

        if (debugTracker) {
            AppData.logDebug(TAG, "onPause");
        }

        Adjust.onPause();
    }

    /**
     * This is called when the activity has stopped
     */
    public static void onStop() {
        final String TAG = BuzzFeedTracker.TAG + ".onStop";
        if (debugTracker) {
            AppData.logDebug(TAG, "onStop");
        }

        QuantcastClient.activityStop();
    }

    //hide
    private BuzzFeedTracker() {
        //Start up Adjust.io
        Adjust.setEnabled(true);

        // BuzzGATracker creates the Google Analytics tracker lazily on the first hit, not here.
        gaTracker = new BuzzGATracker();
    }

    /**
     * Tracks a feed page pagination event in various trackers.
     *
     * @param feedUrl feed url that is being paginated
     * @param pageNo page number that is being requested
     */
    public void trackFeedPagination(String feedUrl, int pageNo) {
        if (debugTracker) {
            AppData.logDebug(TAG, "Tracking feed pagination event: list/" + feedUrl + "/" + pageNo);
            BuzzFeedTracker.logTrackingData(GA_TAG, "Tracking feed pagination event: list/" + feedUrl + "/" + pageNo);
        }
        gaTracker.trackFeedPaging(feedUrl, pageNo);
    }

    /**
     * This sends only to Adjust; the public five-argument overload pairs it with a Google
     * Analytics event.
     */
    private void trackEvent(String adjustEventToken) {
        // Adjust.io
        if (debugTracker) {
            AppData.logDebug(TAG, "Tracking event: " + "adjustEventToken=" + adjustEventToken);
        }
        Adjust.trackEvent(adjustEventToken);
    }

    /**
     * Tracks an event in Google Analytics
     *
     * @param category the event category (ie. the control name)
     * @param action the event action (ie. the type of interaction)
     * @param label the event label (ie. the buzz short title, which makes the event more specific)
     * @param value the event value, whatever it means. This may refer to the event length.
     */
    public void trackEvent(String category, String action, String label, long value) {
        if (debugTracker) {
            AppData.logDebug(TAG, "Tracking event: " + "category=" + category + ", action=" + action + ", label=" + label + ", value=" + value);
            BuzzFeedTracker.logTrackingData(GA_TAG, " Category=" + category + ", action=" + action + ", label=" + label + ", value=" + value);
        }
        gaTracker.trackEvent(category, action, label, value);
    }

    public void trackEvent(String category, String action, String label, long value, String adjustEventToken) {
        // The Adjust event goes out before the Google Analytics event, and both are always sent.
        trackEvent(adjustEventToken);
        trackEvent(category,action,label,value);
    }

    public void trackQuantcastEvent(String name) {
        if (debugTracker) {
            AppData.logDebug(TAG, "Logging Quantcast event: name=" + name);
        }
        QuantcastClient.logEvent(name);
    }

    public void trackQuantcastEvent(String name, String label) {
        if (debugTracker) {
            AppData.logDebug(TAG, "Logging Quantcast event: name=" + name + ", label=" + label);
        }
        QuantcastClient.logEvent(name, label);
    }

    /**
     * Tracks an Array of Labels
     * @param name the event name
     * @param labels the event labels
     */
    public void trackQuantcastEvent(String name, String[] labels) {
        if (debugTracker) {
            AppData.logDebug(TAG, "Logging Quantcast event: name=" + name + ", labels=" + Arrays.toString(labels));
        }
        QuantcastClient.logEvent(name, labels);
    }

    public static void logTrackingData(String trackerType, String data) {
        // Only non-production builds keep the log; in production this does nothing.
        if (!AppData.isProductionEnvironment()) {
            synchronized (trackLog) {
                ArrayList<String> trackList = trackLog;
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

                // Newest entries go first. At TRACKING_LOG_MAX_LINES entries the last, oldest one
                // is dropped before inserting, so the list never exceeds 50.
                if (trackList.size() >= TRACKING_LOG_MAX_LINES) {
                    trackList.remove(trackList.size() - 1);
                }
                trackList.add(0, sdf.format(cal.getTime()) + " " + trackerType + " " + data);
            }
        }
    }

    public static ArrayList<String> getTrackList() {
        // Returns the shared list itself. Writers lock on it, so a reader iterating it should hold
        // the same lock.
        return trackLog;
    }

    public static void clearTrackList() {
        synchronized (trackLog) {
            trackLog.clear();
        }
    }

    /**
     * Tracks a page view of a feed. Gets called every time a feed-page with buzzes appears on-screen
     */
    public void trackFeedPageView(String feedUrl) {
        if (debugTracker) {
            logTrackingData(GA_TAG, "FeedPageView: " + "URL=" + feedUrl);
        }
        gaTracker.trackFeedPageView(feedUrl);
    }

    /**
     * Passes null for category, badges and flags, so only the login custom dimension is sent
     * before the page view.
     */
    public void trackPageView(String buzzTitle) {
        //Google Analytics
        gaTracker.trackBuzzPageView(buzzTitle,null,null,null);
    }

    /**
     * Tracks a page view event. This gets called every time a new Buzz is opened (whether from a
     * feed screen or elsewhere).
     *
     * @param buzzTitle the page view event
     */
    public void trackPageView(String buzzTitle, String categoryName, String badgesString, String flagsString) {
        if (debugTracker) {
            logTrackingData(GA_TAG, "Custom Vars: " + "event = " + buzzTitle + ", category = " + categoryName
                    + ", badges= " + badgesString + ", flags=" + flagsString);
        }
            // GA
        gaTracker.trackBuzzPageView(buzzTitle, categoryName, badgesString, flagsString);
    }

    /**
     * Sets campaign data for the Google Analytics {@link com.google.android.gms.analytics.HitBuilders}
     *
     * @param referrer   the campaign url
     */
    public void setCampaign(String referrer) {
        // Sends an app-view hit with the campaign parameters Google Analytics parses from the
        // referrer url.
        gaTracker.setCampaign(referrer);
    }

    /**
     * Sets a referrer for the Google Analytics {@link com.google.android.gms.analytics.HitBuilders}
     *
     * @param referrer   the referring app
     */
    public void setReferrer(String referrer) {
        // The referrer is stored on the tracker and applied to later hits; no hit is sent here.
        gaTracker.setReferrer(referrer);
    }

    /**
     * Sends a custom dimension to Google Analytics.
     *
     * @param index the GA index representing the custom variable
     * @param value the GA value representing the custom variable value
     */
    public void setCustomVariables(int index, String value) {
        // Each call sends a separate Google Analytics hit carrying this one dimension.
        if ( debugTracker ){
            logTrackingData(GA_TAG, "Custom Variables: " + "index: " + index + " value: " + value);
        }
        // GA
        gaTracker.setCustomDimension(index, value);
    }

}
