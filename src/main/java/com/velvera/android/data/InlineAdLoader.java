/*
 * Manages the inline ads that are placed into a feed list. It computes the feed positions of a
 * fixed number of ad slots from resource integers and keeps one InlineAdInfo per slot, so
 * inlineAdInfoList and inlineAdPositions are parallel arrays indexed by slot. load(adIndex)
 * creates a Loader that fetches the slot's ad and stores it through loadPostExecute. The fetch is
 * a first request to a formatted "v1" URL from AdLoader, followed by an optional second request
 * for the ad body. It blocks the calling thread on Volley futures, so it belongs on a worker
 * thread, and setLoadThread lets resetAdInfo skip slots whose fetch is still running.
 * addAdsForFlowList and clearAdsForFlowList then insert loaded ads or placeholders into a FlowList
 * and remove them again.
 */
package com.velvera.android.data;

import com.velvera.android.BuzzFeedApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.velvera.android.R;
import com.velvera.android.util.AdTracker;
import com.velvera.android.util.BuzzUtils;
import com.velvera.android.util.GZipStringRequest;
import com.timgroup.statsd.StatsDClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InlineAdLoader {
    private final static String TAG = InlineAdLoader.class.getSimpleName();
    /**
     * Counter names for the stats client. These are instance fields, but every instance holds the
     * same values.
     */
    public final String STATSD_CATEGORY = "Ads";
    public final String STATSD_AD_FAILED = "ad-failed";
    public final String STATSD_AD_LOADED = "ad-loaded";
    /**
     * Fixed number of ad slots. calculateIndices always returns this many positions, so the slot
     * list normally has this length too.
     */
    public static final int NUM_ADS = 8;
    /**
     * Shared AdLoader singleton that supplies the URL template map and the enabled flag.
     */
    private AdLoader adLoader;
    /**
     * Filled in asynchronously by the stats callback and may still be null when an ad finishes
     * loading, so each counter update checks it first.
     */
    private StatsDClient adLoaderClient;
    /**
     * One entry per slot, aligned with inlineAdPositions. Entry i holds the ad, its dirty, loaded
     * and impression flags, and the thread fetching slot i.
     */
    private ArrayList<InlineAdInfo> inlineAdInfoList;
    /**
     * Passed as the fifth format argument of every ad URL, so all slots share one value. It only
     * changes when resetAdInfo manages to flag every slot as dirty.
     */
    private long timestamp = System.currentTimeMillis();
    private int[] inlineAdPositions;
    /**
     * Holds the converted referer. It selects the ad zone in formatAdUrl and is attached to each
     * loaded ad; it stays null until setReferer is called.
     */
    private String referer;

    /**
     * Shared by both requests in a load: timeout VOLLEY_TIMEOUT_MS, zero retries and a backoff
     * multiplier of 1, so one timeout ends the fetch.
     */
    private static final DefaultRetryPolicy volleyPolicy = new DefaultRetryPolicy(AppData.VOLLEY_TIMEOUT_MS,
            0, 1.0F);


    /**
     * Requests the stats client asynchronously. The field is set whenever the callback fires,
     * which may be after construction returns.
     */
    private InlineAdLoader() {
        // use newInstance method to create
        // so that any post-create calls can be made
        BuzzFeedApplication.getStatsDClient(STATSD_CATEGORY, new BuzzFeedApplication.StatsDInitCompletionListener() {
            @Override
            public void onInitCompletion(StatsDClient client) {
                adLoaderClient = client;
            }
        });
    }

    /**
     * adLoader and inlineAdInfoList must be assigned before clear() runs, because clear
     * dereferences both.
     */
    public static InlineAdLoader newInstance() {
        AppData.logDebug(TAG, "Creating InlineAdLoader instance: ");
        InlineAdLoader inlineAdLoader = new InlineAdLoader();
        inlineAdLoader.adLoader = AdLoader.getInstance();
        inlineAdLoader.inlineAdInfoList = new ArrayList<InlineAdInfo>();
        inlineAdLoader.clear();
        return inlineAdLoader;
    }

    /**
     * Resets the shared AdLoader as well, recomputes the base positions without any splash or
     * banner shifts, and replaces every slot's info with a fresh one, dropping loaded ads.
     */
    public void clear() {
        adLoader.clear();
        inlineAdPositions = calculateIndices();
        inlineAdInfoList.clear();
        for (int adIndex = 0; adIndex < inlineAdPositions.length; adIndex++) {
            inlineAdInfoList.add(new InlineAdInfo());
        }
    }

    /**
     * Asks for the stats client again, in case the constructor's request has not completed. It
     * uses the waiting URL accessor only when AdLoader reports it is not loaded, and returns
     * whether a URL map is available.
     */
    public boolean initialize() {
        BuzzFeedApplication.getStatsDClient(STATSD_CATEGORY, new BuzzFeedApplication.StatsDInitCompletionListener() {
            @Override
            public void onInitCompletion(StatsDClient client) {
                adLoaderClient = client;
            }
        });

        // Only the null check on the map matters here; the map itself is fetched again by each
        // Loader.
        HashMap<String, String> urls = !adLoader.isLoaded() ? adLoader.getAdUrlsWithWait() : adLoader.getAdUrls();
        return urls != null;
    }

    public boolean isEnabled() {
        return adLoader.isEnabled();
    }

    public int[] getInlineAdPositions() {
        return inlineAdPositions;
    }

    /**
     * Stores the converted form, not the raw referer.
     */
    public void setReferer(String referer) {
        this.referer = BuzzUtils.convertReferer(referer);
    }

    /**
     * Same refill as the second half of clear(), but it leaves the AdLoader and the positions
     * untouched.
     */
    private void resetAdInfoList() {
        inlineAdInfoList.clear();
        for (int adIndex = 0; adIndex < inlineAdPositions.length; adIndex++) {
            inlineAdInfoList.add(new InlineAdInfo());
        }
    }

    /**
     * Builds an arithmetic sequence from the ad_start and ad_gap resources. For example, ad_start
     * 3 and ad_gap 7 give 3, 10, 17, 24, 31, 38, 45, 52.
     */
    public static int[] calculateIndices() {

        int[] tempAdIndices = new int[NUM_ADS];
        int adStart = 0;
        int adGap = 0;
        adStart = AppData.resources.getInteger(R.integer.ad_start);
        tempAdIndices[0] = adStart;
        for (int i = 1; i < tempAdIndices.length; i++) {
            adGap = AppData.resources.getInteger(R.integer.ad_gap);
            tempAdIndices[i] = tempAdIndices[i - 1] + adGap;
        }

        return tempAdIndices;
    }

    /**
     * Starts from the base positions. Without a splash, every slot moves 5 later on
     * tablet-landscape or 1 earlier otherwise, and a breakingBar or newsBanner each push only the
     * first slot one further. For example, base 3,10 on a phone without a splash becomes 2,9, and
     * with a breakingBar 3,9. A null loader keeps the base positions.
     */
    public void refreshAdPositions(BuzzFeedLoader loader, boolean tabland) {
        int[] temp = calculateIndices();
        if (loader != null) {
            if (!loader.hasSplash()) {
                for (int i = 0; i < temp.length; i++) {
                    if (tabland) {
                        temp[i] += 5;
                    } else {
                        temp[i] -= 1;
                    }
                }
            }
            if (loader.hasBannerOfType("breakingBar") && temp.length > 0) {
                temp[0] += 1;
            }
            if (loader.hasBannerOfType("newsBanner") && temp.length > 0) {
                temp[0] += 1;
            }
        }
        inlineAdPositions = temp;

        // Reset the list if it is out of alignment
        if (inlineAdInfoList.size() != inlineAdPositions.length) {
            resetAdInfoList();
        }
    }

    /**
     * Marks slots for refetch. A slot is skipped only while its recorded thread is alive and
     * started less than VOLLEY_TIMEOUT_MS ago; an older live thread is treated as stale.
     */
    public void resetAdInfo() {
        final String TAG = InlineAdLoader.TAG + ".resetAdInfo";

        // Set all ads as dirty except if they are currently being fetched
        AppData.logDebug(TAG, "Setting inline ads as dirty...");
        int adsFlagged = 0;
        for (int adIndex = 0; adIndex < inlineAdInfoList.size(); adIndex++) {
            InlineAdInfo inlineAdInfo = inlineAdInfoList.get(adIndex);
            if (inlineAdInfo.getThread() == null || !inlineAdInfo.getThread().isAlive() ||
                    inlineAdInfo.getThreadTimestamp() + AppData.VOLLEY_TIMEOUT_MS < System.currentTimeMillis()) {
                AppData.logDebug(TAG, "Setting adIndex as dirty: " + adIndex);
                inlineAdInfoList.get(adIndex).setDirty(true);
                adsFlagged++;
            } else
                AppData.logDebug(TAG, "Ad is currently loading, not setting adIndex as dirty: " + adIndex);
        }

        // If all ads were flagged, reset the timestamp to allow them to be refetched
        if (adsFlagged == inlineAdInfoList.size()) {
            this.timestamp = System.currentTimeMillis();
        }
    }

    /**
     * Runs the whole fetch synchronously on the calling thread. It returns false when ads are
     * disabled or the index is outside the positions array. The Loader then indexes
     * inlineAdInfoList with the same value.
     */
    public boolean load(int adIndex) {
        final String TAG = InlineAdLoader.TAG + ".load";
        boolean loadSuccess = false;
        if (adLoader.isEnabled()) {
            if (adIndex >= 0 && adIndex < inlineAdPositions.length) {
                AppData.logDebug(TAG, "Loading inline ad for adIndex: " + adIndex);
                Loader loader = new Loader();
                loadSuccess = loader.load(adIndex);
            } else
                AppData.logError(TAG, "Invalid adIndex given: " + adIndex);
        } else
            AppData.logDebug(TAG, "Ads are disabled; not loading");
        return loadSuccess;
    }


    /**
     * Linear search that returns the slot whose position equals the given feed position, or -1 if
     * that position is not an ad slot. getAdIndexFromFeedPosition does the same thing.
     */
    public int getAdIndex(int position) {
        for (int i = 0; i < inlineAdPositions.length; i++) {
            if (inlineAdPositions[i] == position) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An out-of-range index reads as not loaded rather than throwing.
     */
    public boolean isLoaded(int adIndex) {
        boolean isLoad = false;
        if (adIndex >= 0 && adIndex < inlineAdInfoList.size())
            isLoad = inlineAdInfoList.get(adIndex).isLoaded();
        return isLoad;
    }

    /**
     * An out-of-range index reads as not dirty.
     */
    public boolean isDirty(int adIndex) {
        boolean isDirty = false;
        if (adIndex >= 0 && adIndex < inlineAdInfoList.size())
            isDirty = inlineAdInfoList.get(adIndex).isDirty();
        return isDirty;
    }

    /**
     * An out-of-range index is ignored.
     */
    public void setDirty(int adIndex, boolean isDirty) {
        if (adIndex >= 0 && adIndex < inlineAdInfoList.size())
            inlineAdInfoList.get(adIndex).setDirty(isDirty);
    }

    /**
     * Records the thread and its start time only for a dirty slot. resetAdInfo uses both to decide
     * whether the slot's fetch is still current.
     */
    public void setLoadThread(int adIndex, Thread thread) {
        final String TAG = InlineAdLoader.TAG + ".setLoadThread";
        if (adIndex >= 0 && adIndex < inlineAdInfoList.size()) {
            InlineAdInfo inlineAdInfo = inlineAdInfoList.get(adIndex);
            if (inlineAdInfo.isDirty()) {
                inlineAdInfo.setThread(thread);
                inlineAdInfo.setThreadTimestamp(System.currentTimeMillis());
                AppData.logDebug(TAG, "Ad load thread is set and ready to start");
            } else {
                AppData.logDebug(TAG, "Ad is not dirty; not setting ad load thread");
            }
        }
    }

    public int getAdIndexFromFeedPosition(int position) {
        for (int i = 0; i < inlineAdPositions.length; i++) {
            if (position == inlineAdPositions[i]) {
                return i;
            }
        }
        return -1;
    }

    // This method gets the position of the ads based on the listed adID
    // and the positions (inlineAdPositions) we have for the ads.
    // OR
    // -1 if nothing is found.
    public int getPositionFromAdId(String id) {
        // The ids compared here carry the slot suffix added in loadPostExecute, for example
        // "123_2", so the search only finds ads loaded through this class.
        if (inlineAdInfoList != null && inlineAdPositions != null) {
            for (int i = 0; i < inlineAdInfoList.size(); i++){
                InlineAd inlineAd = inlineAdInfoList.get(i).getInlineAd();
                if (inlineAd != null && inlineAd.getId().equals(id)){
                    if (i < inlineAdPositions.length)
                        return inlineAdPositions[i];
                }
            }
        }
        return -1;
    }

    /**
     * Fills the template with String.format using the version name with dots turned into
     * underscores, the advertising id, "story" plus the 1-based slot, that 1-based slot, and the
     * timestamp. For example, adIndex 0 with version 4.2.1 gives "4_2_1", "story1" and 1. Any
     * exception returns null, which loadExecute treats as a missing URL.
     */
    private String formatAdUrl(String inlineAdUrl, int adIndex, long timestamp) {
        String formattedUrl = null;
        Pattern r1 = Pattern.compile("\\.");
        String did = AppData.getAdvertisingId();

        try {
            String app = r1.matcher(AppData.getBFVersionName()).replaceAll("_");
            int index = adIndex + 1;
            String pos = "story" + index;

            formattedUrl = String.format(inlineAdUrl, app, did, pos, index, timestamp);

            String zone = BuzzUtils.convertRefererToZone(referer);
            // A null or empty zone, or the content_picker zone, falls back to "index".
            if (zone == null || zone.length() == 0 || zone.equals("content_picker"))
                zone = "index";

            formattedUrl = formattedUrl.replace("{zone}", zone);

            AppData.logDebug(TAG, "Formatted inline ad URL: " + formattedUrl);
        } catch (Exception e) {
            AppData.logError(TAG, "Error formatting inlineAdUrl: " + inlineAdUrl, e);
        }

        return formattedUrl;
    }

    /**
     * Created once per load call. It holds the slot index and that slot's InlineAdInfo for the
     * duration of the fetch; it does not start a thread of its own.
     */
    private class Loader {
        private final String TAG = InlineAdLoader.TAG + ".Loader";
        private int adIndex;
        private InlineAdInfo inlineAdInfo;

        public Loader() {
            // NOP
        }

        /**
         * Marks the slot as not loaded before fetching, so isLoaded stays false during the fetch
         * and after any failure.
         */
        public boolean load(int adIndex) {
            this.adIndex = adIndex;
            this.inlineAdInfo = inlineAdInfoList.get(adIndex);
            inlineAdInfo.setLoaded(false);

            return loadExecute();
        }

        /**
         * Succeeds only for a non-null ad whose isInlineAd is true. Appending the slot index to
         * the id keeps the same creative distinct across slots: id "123" in slot 2 becomes
         * "123_2". A failure leaves the slot's previous ad and dirty flag as they were.
         */
        protected boolean loadPostExecute(int adIndex, InlineAd inlineAd) {
            final String TAG = this.TAG + ".loadPostExecute";
            boolean isLoaded;
            if (inlineAd != null && inlineAd.isInlineAd()) {
                AppData.logDebug(TAG, "Setting ad: index=" + adIndex + ", ad=" + inlineAd.toString());

                // Set the unique ID for the inline ad
                String id = inlineAd.getId();
                String newId = id + "_" + adIndex;
                AppData.logDebug(TAG, "Changing ad id from: " + id + ", to: " + newId);
                inlineAd.setId(newId);

                inlineAdInfo.setInlineAd(inlineAd);
                // A newly stored ad has not had its impressions tracked yet, so trackImpressions
                // will fire for it once.
                inlineAdInfo.setTrackedImpression(false);
                inlineAdInfo.setLoaded(true);
                inlineAdInfo.setDirty(false);
                // This only has an effect if the list was refilled while the request ran; in that
                // case the slot gets this loaded info instead of the fresh empty one.
                inlineAdInfoList.set(adIndex, inlineAdInfo);
                isLoaded = true;

                if (adLoaderClient != null) {
                    adLoaderClient.incrementCounter(STATSD_AD_LOADED);
                }
            } else {
                AppData.logDebug(TAG, "Ad failed to load for adIndex: " + adIndex);
                isLoaded = false;
                if (adLoaderClient != null) {
                    adLoaderClient.incrementCounter(STATSD_AD_FAILED);
                }
            }

            return isLoaded;
        }

        /**
         * Two stages: a descriptor from the formatted "v1" URL, then the ad body, taken either
         * from the descriptor's buzz_data or fetched from its "url". Every failure is rethrown
         * into the outer catch, which turns it into a null ad.
         */
        protected boolean loadExecute() {
            final String TAG = this.TAG + ".loadExecute";
            boolean loadSuccess = false;
            // Read fresh on each load, so the template reflects AdLoader's current state.
            HashMap<String, String> urls = adLoader.getAdUrls();
            String inlineAdUrl = null;
            if (urls != null) {
                inlineAdUrl = urls.get("v1");
            }
            if (inlineAdUrl == null) {
                AppData.logError(TAG, "Inline ad URL was not found for key: v1");
            } else {
                // Format the inlineAdUrl
                final int finalAdIndex = adIndex;
                String formattedUrl = formatAdUrl(inlineAdUrl, adIndex, timestamp);
                if (formattedUrl != null) {
                    // An interrupt while waiting on a future counts as a cancellation: the load
                    // ends as a failed ad without an error log.
                    boolean canceled = false;
                    try {
                        final String finalFormattedUrl = formattedUrl;
                        String dartInlineAdResult = "";
                        try {
                            AppData.logDebug(TAG, "Fetching formatted ad URL: " + finalFormattedUrl);
                            RequestFuture<String> future = RequestFuture.newFuture();
                            GZipStringRequest gZipRequest =
                                    new GZipStringRequest(Request.Method.GET, finalFormattedUrl, future, future);
                            gZipRequest.setRetryPolicy(volleyPolicy);
                            gZipRequest.setShouldCache(false);
                            AppData.getVolleyQueueRandomUserAgent().add(gZipRequest);
                            // Blocks until Volley delivers a response or an error. An error
                            // surfaces as an exception from get, which the generic catch below
                            // wraps and rethrows.
                            dartInlineAdResult = future.get();
                        } catch (InterruptedException e) {
                            AppData.logDebug(TAG, "Canceled fetching inline ad from URL: " + finalFormattedUrl);
                            canceled = true;
                        } catch (Exception e) {
                            AppData.logError(TAG, "Error fetching inline ad from URL: " + finalFormattedUrl, e);
                            throw new Exception(e);
                        }
                        // get out on cancel
                        if (canceled)
                            return loadPostExecute(adIndex, null);

                        AppData.logDebug(TAG, "DART inline ad result: " + dartInlineAdResult);
                        JSONObject dartInlineJsonObj = null;
                        try {
                            // parseAdFromDartData extracts the JSON text from the raw response.
                            // Either that step or JSON construction failing ends the load as a
                            // failed ad.
                            dartInlineJsonObj = new JSONObject(BuzzUtils.parseAdFromDartData(dartInlineAdResult));
                        } catch (Exception e) {
                            AppData.logError(TAG, "Error converting DART inline ad result from URL: " +
                                    finalFormattedUrl + ", into JSON: " + dartInlineAdResult, e);
                            throw new Exception(e);
                        }

                        // Check if the ad is active
                        boolean isActive;
                        try {
                            // getBoolean throws when "active" is missing or not boolean, so a
                            // descriptor without that key is a failed load rather than an inactive
                            // ad.
                            isActive = dartInlineJsonObj.getBoolean("active");
                        } catch (JSONException e) {
                            AppData.logError(TAG, "Expected key not found in JSON: active, from URL: " +
                                    finalFormattedUrl, e);
                            throw new Exception(e);
                        }

                        if (isActive) {
                            // Get the ad URL
                            String adUrl;
                            try {
                                adUrl = dartInlineJsonObj.getString("url");
                            } catch (JSONException e) {
                                AppData.logError(TAG, "Expected key not found in JSON: url, from URL: " +
                                        finalFormattedUrl, e);
                                throw new Exception(e);
                            }

                            // Get the ad dfp click tracking URL
                            String dfpClickTrackingUrl;
                            try {
                                // Required key. Its value is later used as the prefix of the
                                // encoded click destination.
                                dfpClickTrackingUrl = dartInlineJsonObj.getString("dfp_click_url");
                            } catch (JSONException e) {
                                AppData.logError(TAG, "Expected key not found in JSON: dfp_click_url, from URL: "
                                        + finalFormattedUrl, e);
                                throw new Exception(e);
                            }

                            // Get the ad impressions tracking URL(s)
                            List<String> impressionTrackUrls = new ArrayList<String>();
                            try {
                                JSONArray trackingUrlsFromJson = dartInlineJsonObj.getJSONArray("impression_tracks");
                                for (int i = 0; i < trackingUrlsFromJson.length(); i++) {
                                    impressionTrackUrls.add(trackingUrlsFromJson.getString(i));
                                }
                            } catch (JSONException e) {
                                AppData.logError(TAG, "Error parsing JSON: impression_tracks, from URL: " +
                                        finalFormattedUrl, e);
                                throw new Exception(e);
                            }

                            // Get the ad click tracking URL(s)
                            List<String> clickTrackUrls = new ArrayList<String>();
                            try {
                                JSONArray trackingUrlsFromJson = dartInlineJsonObj.getJSONArray("click_tracks");
                                for (int i = 0; i < trackingUrlsFromJson.length(); i++) {
                                    clickTrackUrls.add(trackingUrlsFromJson.getString(i));
                                }
                            } catch (JSONException e) {
                                AppData.logError(TAG, "Error parsing JSON: click_tracks, from URL: " + finalFormattedUrl, e);
                                throw new Exception(e);
                            }

                            // Get the ad view tracking URL(s)
                            try {
                                if (dartInlineJsonObj.has("view_tracks")) {
                                    JSONArray trackingUrlsFromJson = dartInlineJsonObj.getJSONArray("view_tracks");
                                    for (int i = 0; i < trackingUrlsFromJson.length(); i++) {
                                        impressionTrackUrls.add(trackingUrlsFromJson.getString(i));
                                    }
                                }
                            } catch (JSONException e) {
                                AppData.logError(TAG, "Error parsing JSON: view_tracks, from URL: " + finalFormattedUrl, e);
                                throw new Exception(e);
                            }

                            // Get the buzz_data section if present
                            JSONObject inlineAdJsonObj = dartInlineJsonObj.optJSONObject("buzz_data");
                            if (inlineAdJsonObj != null) {
                                AppData.logDebug(TAG, "buzz_data section found in ad JSON and will be used: " +
                                        inlineAdJsonObj);
                            } else {
                                AppData.logDebug(TAG, "buzz_data section was not found in ad JSON, url will be used to fetch it");
                            }

                            // Keep final copies of the parsed values
                            final String finalAdUrl = adUrl;
                            final String finalDfpClickTrackingUrl = dfpClickTrackingUrl;
                            final List<String> finalClickTrackUrls = clickTrackUrls;
                            final List<String> finalImpressionTrackUrls = impressionTrackUrls;

                            String adResult = null;
                            // Get the ad data if needed
                            if (inlineAdJsonObj == null) {
                                try {
                                    // Fetch from the url
                                    AppData.logDebug(TAG, "Fetching ad URL: " + finalAdUrl);
                                    RequestFuture<String> future = RequestFuture.newFuture();
                                    GZipStringRequest gZipRequest =
                                            new GZipStringRequest(Request.Method.GET, finalAdUrl, future, future);
                                    gZipRequest.setRetryPolicy(volleyPolicy);
                                    gZipRequest.setShouldCache(false);
                                    AppData.getVolleyQueueRandomUserAgent().add(gZipRequest);
                                    adResult = future.get();
                                } catch (InterruptedException e) {
                                    AppData.logDebug(TAG, "Canceled fetching inline ad from URL: " + finalFormattedUrl);
                                    // Reuses the same flag, so an interrupt here also ends the
                                    // load as a failed ad without an error log.
                                    canceled = true;
                                } catch (Exception e) {
                                    AppData.logError(TAG, "Error fetching inline ad from URL: " + finalAdUrl, e);
                                    throw new Exception(e);
                                }
                            }
                            // get out on cancel
                            if (canceled)
                                return loadPostExecute(adIndex, null);

                            // parse the ad result into the object
                            if (inlineAdJsonObj == null) {
                                try {
                                    // Parse the ad result into the data section
                                    inlineAdJsonObj = new JSONObject(adResult);
                                } catch (Exception e) {
                                    AppData.logError(TAG, "Error parsing from URL: " + finalAdUrl + ", JSON: " +
                                            (adResult == null ? "null" : adResult), e);
                                    throw new Exception(e);
                                }
                            }

                            // Load the result into the ad
                            InlineAd inlineAd = new InlineAd();
                            try {
                                inlineAd.loadAdFromJSON(inlineAdJsonObj);
                            } catch (Exception e) {
                                // adResult is only set when the ad data was fetched from the url
                                if (adResult != null) {
                                    AppData.logError(TAG, "Error parsing from URL: " + finalAdUrl + ", JSON: " +
                                            inlineAdJsonObj, e);
                                } else {
                                    AppData.logError(TAG, "Error parsing from buzz_data: " +
                                            inlineAdJsonObj, e);
                                }
                                throw new Exception(e);
                            }

                            // Set other info on the ad
                            inlineAd.setImpressionTrackUrls(finalImpressionTrackUrls);
                            // Stored on every ad, even when setReferer was never called and it is
                            // null.
                            inlineAd.setReferer(referer);

                            // Add the DFP click tracking URL
                            String encodedUrl = null;
                            try {
                                // The click URL is the DFP prefix followed by the URL-encoded
                                // destination: the BuzzFeed URI for internal ads, the ad URL
                                // otherwise. For example, a destination of "a b?c" is appended as
                                // "a+b%3Fc" under URLEncoder.
                                if (inlineAd.isInternal()) {
                                    encodedUrl = finalDfpClickTrackingUrl + URLEncoder.encode(inlineAd.getUriWithBuzzFeedURL(),
                                            AppData.getContentCharSet());
                                } else {
                                    encodedUrl = finalDfpClickTrackingUrl + URLEncoder.encode(inlineAd.getAdUrl(),
                                            AppData.getContentCharSet());
                                }
                            } catch (Exception e) {
                                if (inlineAd.isInternal()) {
                                    AppData.logError(TAG, "Error encoding URL: " + inlineAd.getUriWithBuzzFeedURL(), e);
                                } else {
                                    AppData.logError(TAG, "Error encoding URL: " + inlineAd.getAdUrl(), e);
                                }
                                throw new Exception(e);
                            }
                            if (encodedUrl != null) {
                                finalClickTrackUrls.add(encodedUrl);
                            }
                            // The list now holds the JSON click_tracks followed by the DFP click
                            // URL.
                            inlineAd.setClickTrackUrls(finalClickTrackUrls);

                            // Set the loaded ad and finalize
                            loadSuccess = loadPostExecute(finalAdIndex, inlineAd);
                        } else {
                            // ad is not active, return a null ad
                            loadSuccess = loadPostExecute(adIndex, null);
                        }
                    } catch (Exception e) {
                        AppData.logError(TAG, "Error getting the inline ad for URL: " +
                                (formattedUrl == null ? "null" : formattedUrl), e);
                        loadSuccess = loadPostExecute(adIndex, null);
                    } finally {
                        // Runs on every path after the URL was formatted, including cancellation,
                        // so resetAdInfo treats the slot as idle again.
                        inlineAdInfo.setThread(null);
                    }
                    return loadSuccess;
                }
            }

            // ad url is missing or invalid, return a null ad
            inlineAdInfo.setThread(null);
            loadSuccess = loadPostExecute(adIndex, null);
            return loadSuccess;
        }
    }

    /**
     * Fires impressions at most once per stored ad; the flag is reset when a new ad is stored. If
     * the tracker throws, the flag stays false, so the next call tries again. A position that is
     * not an ad slot is only logged.
     */
    public void trackImpressions(AdTracker adTracker, int position) {
        final String TAG = InlineAdLoader.TAG + ".trackImpressions";
        int adIndex = getAdIndexFromFeedPosition(position);
        if (adIndex >= 0) {
            // Unboxing assumes the flag is non-null.
            Boolean isTrackedImpression = inlineAdInfoList.get(adIndex).isTrackedImpression();
            if (!isTrackedImpression) {
                try {
                    InlineAd inlineAd = inlineAdInfoList.get(adIndex).getInlineAd();
                    AppData.logDebug(TAG, "Tracking impressions for ad at position: " + position);
                    adTracker.trackImpressions(inlineAd);
                    inlineAdInfoList.get(adIndex).setTrackedImpression(true);
                } catch (Exception e) {
                    AppData.logError(TAG, "Error tracking ad impressions", e);
                }

            } else
                AppData.logDebug(TAG, "Ad impressions were already tracked for position: " + position);
        } else
            AppData.logError(TAG, "Invalid ad position given: " + position);
    }

    private FlowItem getBaseBuzzAd(int adIndex) {

        InlineAd inlineAd = new InlineAd();
        String id = "@baseAd" + adIndex + "@";
        inlineAd.setId(id);
        FlowItem rv = new FlowItem("ad", inlineAd);

        return rv;
    }

    /**
     * Inserts in slot order. Because each insert shifts later items, the positions are indices in
     * the final list. Position 0 and positions at or past the current size are skipped, and the
     * size grows as ads go in. For example, with size 10 and positions 2,9,16: insert at 2 (size
     * 11), insert at 9 (size 12), 16 skipped. Returns the positions filled.
     */
    public int[] addAdsForFlowList(FlowList flowList) {
        final String TAG = InlineAdLoader.TAG + ".addAdsForFlowList";
        ArrayList<Integer> addedCellList = new ArrayList<Integer>();

        // Verify the flowList is valid
        if (flowList != null) {
            // Generate a list of the added inlineAd's
            for (int adIndex = 0; adIndex < inlineAdPositions.length; adIndex++) {
                int adPosition = inlineAdPositions[adIndex];
                if (adPosition > 0 && adPosition < flowList.size()) {

                    // Create the flowItem to add to the flowList
                    FlowItem inlineAd = getAdAt(adIndex);
                    // The slot's ad is used only when the slot is not dirty; otherwise a
                    // placeholder keeps the position occupied.
                    if (inlineAd != null && !isDirty(adIndex))
                        flowList.add(adPosition, inlineAd);
                    else
                        flowList.add(adPosition, getBaseBuzzAd(adIndex));

                    addedCellList.add(adPosition);
                }
            }
        } else if (flowList == null)
            AppData.logError(TAG, "flowList was null");

        // Convert from ArrayList to array for return
        int[] addedCells = new int[addedCellList.size()];
        for (int i = 0; i < addedCellList.size(); i++) {
            addedCells[i] = addedCellList.get(i);
        }

        return addedCells;
    }

    /**
     * Walks backwards so that removing an item does not shift indices that are still to be
     * visited, which means the returned indices are in descending order. Only Buzz-typed items
     * whose content reports isInlineAd are removed. An empty list returns an empty array without
     * logging.
     */
    public int[] clearAdsForFlowList(FlowList flowList) {
        final String TAG = InlineAdLoader.TAG + ".clearAdsForFlowList";
        ArrayList<Integer> clearedCellList = new ArrayList<Integer>();

        // Verify the flowList is valid
        if (flowList != null && flowList.size() > 0) {
            // Generate a list of the removed inlineAd's
            for (int i = flowList.size() - 1; i >= 0; i--) {

                // Remove inline ads from the flowList
                FlowItem flowItem = flowList.get(i);
                if (flowItem.isTypeBuzz()) {
                    Buzz b = (Buzz) flowItem.getContent();
                    if (b.isInlineAd()) {
                        flowList.remove(i);
                        clearedCellList.add(i);
                    }
                }
            }
        } else if (flowList == null)
            AppData.logError(TAG, "flowList was null");

        // Convert from ArrayList to array for return
        int[] clearedCells = new int[clearedCellList.size()];
        for (int i = 0; i < clearedCellList.size(); i++) {
            clearedCells[i] = clearedCellList.get(i);
        }

        return clearedCells;
    }

    /**
     * Returns the live list, so changes made by callers affect this loader's slot state.
     */
    public ArrayList<InlineAdInfo> getInlineAdInfoList() {
        return inlineAdInfoList;
    }

    /**
     * Has no bounds check, so an out-of-range index throws. Whenever the slot's info exists it
     * returns an item, even if the wrapped ad is null because the slot never loaded.
     */
    public FlowItem getAdAt(int adIndex) {
        if (inlineAdInfoList != null) {
            InlineAdInfo inlineAdInfo = inlineAdInfoList.get(adIndex);
            if (inlineAdInfo != null) {
                FlowItem rv = new FlowItem("ad", inlineAdInfo.getInlineAd());
                return rv;
            }
        }

        return null;
    }
}
