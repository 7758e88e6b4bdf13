package com.velvera.android.util;

import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.BuzzUser;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Utility Class which handles controlling the Google Analytics Tracker per Application
 *
 */
public class BuzzGATracker {

    private static final String TAG = BuzzGATracker.class.getName();

    private static GoogleAnalytics sGoogleAnalytics;
    private static volatile Tracker sTracker;

    /**
     * One time initialization of the tracker, will not execute twice for the application.
     */
    private void initializeTracker() {
        // Setup runs only while sTracker is null. The GoogleAnalytics instance is bound to the
        // application context, not an activity.
        if (sTracker == null) {
            synchronized (BuzzGATracker.class) {
                if (sTracker != null) {
                    return;
                }
                sGoogleAnalytics = GoogleAnalytics.getInstance(BuzzFeedApplication.getContext());
                // Debug builds keep the default Google Analytics dispatch period; other builds
                // dispatch every GOOGLE_ANALYTICS_DISPATCH_INTERVAL.
                if (!AppData.isDebug()) {
                    sGoogleAnalytics.setLocalDispatchPeriod(AppData.GOOGLE_ANALYTICS_DISPATCH_INTERVAL);
                }

                sTracker = sGoogleAnalytics.newTracker(AppData.GOOGLE_ANALYTICS_ACCOUNT_ID);

                sTracker.enableAdvertisingIdCollection(true);
            }
        }
    }

    /**
     * Gets the tracker instance. If it doesn't exist, it will initialize it on the fly.
     * @return the tracker
     */
    private Tracker getTracker() {
        // Every public method goes through here, so the tracker is created when the first hit is
        // sent.
        if ( sTracker == null ){
            initializeTracker();
        }
        return sTracker;
    }

    /**
     * Sets the tracker referrer URL (google analytics parses the URL)
     * @param referrer the referrer
     */
    public void setReferrer(String referrer) {
        getTracker().setReferrer(referrer);
    }

    /**
     * Campaign (Referrer's Campaign Data -- Google parses this url)
     * @param url the campaign url
     */
    public void setCampaign(String url) {
       // Google Analytics parses the utm_ campaign parameters from the url; the hit is an app view
       // carrying them.
       getTracker().send(new HitBuilders.AppViewBuilder().setCampaignParamsFromUrl(url).build());
    }

    public void setCustomDimension(int idx, String value) {
        final String TAG = BuzzGATracker.TAG + ".setCustomDimension";
        AppData.logDebug(TAG, "Set custom dimension: index=" + idx + ", value=" + value);
        getTracker().send(new HitBuilders.AppViewBuilder().setCustomDimension(idx, value).build());
    }

    /**
     * The login dimension is sent on every call, the other three only when their argument is
     * non-null. Each is a separate app-view hit, so a buzz page view with all three set sends five
     * hits.
     */
    private void trackCustomDimensions(String categoryName, String badgesString, String flagsString) {
        final String methodTag = TAG + ".trackCustomDimensions";

        BuzzUser buzzUser = BuzzFeedApplication.getBuzzUser();

        // The Login Status
        setCustomDimension(BuzzFeedApplication.getContext().getResources().getInteger(
                        R.integer.ga_custom_login_status_index),
                buzzUser.isLogin() ? "android:true" : "android:false");

        if (categoryName != null) {
            setCustomDimension(BuzzFeedApplication.getContext().getResources().getInteger(
                            R.integer.ga_custom_category_name_index),
                    categoryName);
        }

        if (badgesString != null) {
            setCustomDimension(BuzzFeedApplication.getContext().getResources().getInteger(
                            R.integer.ga_custom_badges_index),
                    badgesString);
        }

        if (flagsString != null) {
            setCustomDimension(BuzzFeedApplication.getContext().getResources().getInteger(
                            R.integer.ga_custom_flags_index),
                    flagsString);
        }

    }

    /**
     * Tracks a page view of a feed
     * @param url the requested feed url
     */
    public void trackFeedPageView(String url) {
        // url must be non-null. Order matters: the three exact feed urls are checked first, then
        // the search prefix, then anything else is parsed as a category.
        final String TAG = BuzzGATracker.TAG + ".trackFeedPageView";
        AppData.logDebug(TAG, "Tracking feed page view: url=" + url);

        Tracker tracker = getTracker();

        // A url that begins with this search url counts as a search page whatever its query.
        String search = AppData.getSearchUrl();
        // The Feed Screen View Types
        // Recent Feed
        if (url.equals(AppData.getFeedUrl("/index"))) {
            setScreenName(tracker, "/list/recent");
            tracker.send(new HitBuilders.AppViewBuilder().build());
        } else if (url.equals(AppData.getFeedUrl("/trending"))) {
            setScreenName(tracker, "/list/popular");
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }// Badge Value
        else if (url.equals(AppData.getBadgesUrl())) {
            setScreenName(tracker, "/list/badges");
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }//Search String - Any Search, All search
        else if (url.length() < search.length() ? false : url.substring(0, search
                .length()).equals(search)) {
            setScreenName(tracker, "/list/search");
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }//Category - Any New Category
        else {
            try {
                // Takes the last path segment up to its first dot, e.g. ".../lol.xml" becomes
                // "/list/lol". With no slash or no dot, substring throws, the error is logged and
                // no hit is sent.
                String feedUrl = url.substring(url.lastIndexOf("/"), url.length());
                String s = feedUrl.substring(0, feedUrl.indexOf("."));
                setScreenName(tracker, "/list" + s);
                tracker.send(new HitBuilders.AppViewBuilder().build());
            } catch (StringIndexOutOfBoundsException ex) {
                AppData.logError(TAG, "StringIndexOutOfBoundsException thrown with url: " + url);
            }
        }

        // Screen names persist on the tracker, so clearing it keeps later hits from being
        // attributed to this screen.
        setScreenName(tracker, null);
    }

    /**
     * Tracks a page view of a buzz
     * @param buzzTitle the google analytics page view event
     * @param categoryName the id of the category to which the buzz belongs
     * @param badgesString the badges id to which the buzz belongs
     * @param flagsString the flags id to which the buzz belongs
     */
    public void trackBuzzPageView(String buzzTitle, String categoryName, String badgesString, String flagsString) {
        final String TAG = BuzzGATracker.TAG + ".trackBuzzPageView";
        Tracker tracker = getTracker();

        trackCustomDimensions(categoryName, badgesString, flagsString);

        AppData.logDebug(TAG, "Tracking page view event: " + buzzTitle);
        // Dimensions are sent before the screen name is set, so they are not tagged with this buzz
        // title.
        setScreenName(tracker, buzzTitle);
        tracker.send(new HitBuilders.AppViewBuilder().build());
        setScreenName(tracker, null);
    }

    /**
     * Tracks an event in Google Analytics based on the given event details
     * @param category The category the Audience -> Event is put under
     * @param action The action of the Event itself
     * @param label The label can be the event name
     * @param value The value can tell you how long or how much of a Variable is used
     */
    public void trackEvent(String category, String action, String label, long value) {
        final String TAG = BuzzGATracker.TAG + ".trackEvent";
        AppData.logDebug(TAG, "Tracking event: category=" + category + ", action=" + action + ", label=" + label + ", value=" + value);
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
    }

    /**
     * Tracks a reaction page view event
     * @param eventTitle the event title
     */
    public void trackReactionPageView(String eventTitle) {
        final String TAG = BuzzGATracker.TAG + ".trackReactionPageView";
        Tracker tracker = getTracker();
        AppData.logDebug(TAG, "Tracking reaction page view: url=" + eventTitle);
        setScreenName(tracker,eventTitle);
        tracker.send(new HitBuilders.AppViewBuilder().build());
        setScreenName(tracker, null);
    }

    private void setScreenName(Tracker tracker, String name) {
        final String TAG = BuzzGATracker.TAG + ".setScreenName";
        tracker.setScreenName(name);
        if (name == null) {
            AppData.logDebug(TAG, "Cleared tracking screen name");
        } else {
            AppData.logDebug(TAG, "Set tracking screen name to: " + name);
        }
    }

    /**
     * Tracks feed pagination.
     *
     * Each page is uniquely tracked under a list url
     *
     * @param listUrl the unique feed url to track
     * @param page the page of the feed being tracked
     */
    public void trackFeedPaging(String listUrl, int page) {
        final String TAG = BuzzGATracker.TAG + ".trackFeedPaging";
        AppData.logDebug(TAG, "Tracking feed pagination: " + listUrl + " - " + page);
        Tracker tracker = getTracker();

        // This name has no leading slash, unlike the "/list/..." feed names; e.g. listUrl "recent"
        // and page 2 give "list/recent/2".
        setScreenName(tracker, "list/" + listUrl + "/" + page);
        getTracker().send(new HitBuilders.AppViewBuilder().build());
        setScreenName(tracker, null);
    }

}
