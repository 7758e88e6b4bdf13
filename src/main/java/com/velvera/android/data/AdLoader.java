package com.velvera.android.data;

import com.velvera.android.BuzzFeedApplication;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.velvera.android.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Singleton that holds ad ids mapped to ad URLs and refreshes them over Volley; adUrlsLastUpdate
 * is the cache timestamp, and 0 means expired.
 */
public class AdLoader {

    private static final String TAG = AdLoader.class.getSimpleName();
    private static volatile AdLoader adLoader;
    private HashMap<String, String> adUrls;
    private Long adUrlsLastUpdate;
    private boolean isLoaded;
    private boolean isLoading;
    private static final Object syncObject = new Object();

    private AdLoader() {
    }

    public static AdLoader getInstance() {
        String TAG = AdLoader.TAG + ".getInstance";
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (adLoader == null) {
            synchronized (syncObject) {
                if (adLoader == null) {
                    AppData.logDebug(TAG, "Creating AdLoader singleton...");
                    AdLoader instance = new AdLoader();
                    // adUrls must exist before clear() runs, because clear() calls adUrls.clear().
                    instance.adUrls = new HashMap<>();
                    instance.clear();
                    adLoader = instance;
                }
            }
        }
        return adLoader;
    }

    /**
     * Clears the ad URLs and sets flags back to false.
     */
    public void clear() {

        adUrls.clear();
        // A timestamp of 0 is always older than now minus JSON_CACHE_INTERVAL, so the next load
        // treats the cache as stale.
        this.adUrlsLastUpdate = 0l;
        this.isLoaded = false;
        this.isLoading = false;
    }

    /**
     * Get the ad URLs for this locale.
     *
     * @return HashMap of adIds and their corresponding URL.
     */
    public HashMap<String, String> getAdUrls() {
        // Returns at once. A background refresh may start, and a non-empty result later replaces
        // the map this call returned.
        loadAdUrls(false);
        return adUrls;
    }

    /**
     * Blocks only when the map is empty and a fetch is due; otherwise it behaves like getAdUrls.
     */
    public HashMap<String, String> getAdUrlsWithWait() {
        loadAdUrls(true);
        synchronized (syncObject) {
            return adUrls;
        }
    }

    /**
     * Never starts a load, even when the cache is stale or empty.
     */
    public HashMap<String, String> getAdUrlsNoRefresh() {
        synchronized (syncObject) {
            return adUrls;
        }
    }

    public void setAdUrls(HashMap<String, String> adUrls) {
        String TAG = AdLoader.TAG + ".setAdUrls";
        if (adUrls != null) {
            synchronized (syncObject) {
                this.adUrls = adUrls;
                if (adUrls.size() > 0) {
                    isLoaded = true;
                } else {
                    isLoaded = false;
                }
                // Expiring the timestamp makes the following loadAdUrls(false) fetch in the
                // background. A non-empty response then replaces the map just set.
                adUrlsLastUpdate = 0l;
            }
            AppData.logInfo(TAG, "adUrls was set to: " + adUrls.toString());
            loadAdUrls(false);
        } else {
            AppData.logInfo(TAG, "adUrls cannot be set to null");
        }
    }

    public void setAdUrlsNoRefresh(HashMap<String, String> adUrls) {
        String TAG = AdLoader.TAG + ".setAdUrlsNoRefresh";
        if (adUrls != null) {
            synchronized (syncObject) {
                this.adUrls = adUrls;
                if (adUrls.size() > 0) {
                    isLoaded = true;
                    // A non-empty map counts as fresh for JSON_CACHE_INTERVAL. An empty map stays
                    // expired so the next load fetches again.
                    adUrlsLastUpdate = System.currentTimeMillis();
                } else {
                    isLoaded = false;
                    adUrlsLastUpdate = 0l;
                }
            }
            AppData.logInfo(TAG, "adUrls was set to: " + adUrls.toString());
        } else {
            AppData.logInfo(TAG, "adUrls cannot be set to null");
        }
    }

    /**
     * Determine if the ad URLs are loaded.
     *
     * @return True if the ad URLs are loaded. False otherwise.
     */
    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Determine if ads are enabled for this locale.
     *
     * @return True if ads are enabled. False otherwise.
     */
    public boolean isEnabled() {
        return BuzzFeedApplication.getContext().getResources().getBoolean(R.bool.ad_enabled);
    }

    /**
     * Forces the JSON cache for ad URLs to be expired so the next JSON get action receives updated content.
     */
    public void expireAdUrlsCache() {
        String TAG = this.TAG + ".expireAdUrlsCache";
        synchronized (syncObject) {
            adUrlsLastUpdate = 0l;
        }
    }

    /**
     * Clears the ad URLs and expires their cache.
     */
    public void clearAdUrls() {
        String TAG = this.TAG + ".clearAdUrls";
        setAdUrlsNoRefresh(new HashMap<String, String>());
        expireAdUrlsCache();
        isLoaded = false;
    }

    /**
     * Fetches the ad URLs and ensure they are set correctly.
     */
    public void initializeAdUrls() {
        // Runs on its own thread because initializeAdUrlsBase can block on a network request
        // through getAdUrlsWithWait.
        new Thread(new Runnable() {

            @Override
            public void run() {
                initializeAdUrlsBase();
            }
        }).start();
    }

    private void initializeAdUrlsBase() {

        String TAG = AdLoader.TAG + ".initializeAdUrls";
        // if the adUrls is empty, clear out the cache and get them fresh
        if (adLoader.getAdUrlsWithWait().size() == 0) {
            // nothing was loaded, so clear out and refetch synchronously
            adLoader.clearAdUrls();
            // After clearAdUrls the map is empty and the timestamp is 0, so this call issues the
            // blocking request. If ads are disabled it returns at once.
            adLoader.getAdUrlsWithWait(); // will block until loaded
        }

        if (adLoader.isEnabled()) {
            AppData.logInfo(TAG, "Ads are enabled for this locale");
        } else {
            AppData.logInfo(TAG, "Ads are disabled for this locale");
        }
    }

    /**
     * Loads the ad URLs from the network and cache.
     *
     * @param waitIfEmpty if set to true and no ad URLs are found, wait for the response instead of returning an empty ad URL list.
     */
    public void loadAdUrls(boolean waitIfEmpty) {
        String TAG = this.TAG + ".loadAdUrls";

        // Don't do any pre-cache work if disabled
        if (!this.isEnabled()) return;

        // Read once and used both as the freshness reference and as the marker of which call
        // claimed the load.
        long time = System.currentTimeMillis();

        // If we already have local ad URLs cached or we've tried loading already
        if (this.isLoaded() && (adUrlsLastUpdate + AppData.JSON_CACHE_INTERVAL >= time)) {
            return;
        }

        // If ad URLs is too old, and we're not already loading, set that we are loading now
        boolean claimed = false;
        synchronized (syncObject) {
            // Claim the load when the cache has expired, or when nothing is loaded and either no
            // load is running or the running one is older than CONNECTION_TIMEOUT_MS. Example:
            // stamp T and a timeout of 10000 ms allow a retry from T+10001.
            if (adUrlsLastUpdate + AppData.JSON_CACHE_INTERVAL < time ||
                    (!this.isLoaded() && (!this.isLoading || adUrlsLastUpdate + AppData.CONNECTION_TIMEOUT_MS < time))) {
                // Only the call that claims the load here fetches.
                adUrlsLastUpdate = time;
                isLoading = true;
                claimed = true;
            }
        }
        // only need to load the ad URLs file if the app is first created or the cache intervals has expired
        if (claimed) {

            // already set that we are loading and will refresh adUrls when it comes back

            // load the URL based on environment
            AppData.loadAdUrlsUrl();

            // get the URL
            String url = AppData.getAdUrlsUrl();
            AppData.logInfo(TAG, "Loading ad URLs from: " + url);

            // create the request and send
            // blocks until done with the request
            if (waitIfEmpty && adUrls.size() == 0) {
                // Synchronous path, taken only when the caller asked to wait and there is nothing
                // to return yet.
                RequestFuture<JSONObject> future = RequestFuture.newFuture();
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), future, future);
                AppData.getVolleyQueue().add(request);
                try {
                    // No timeout: this waits until Volley delivers either a response or an error.
                    JSONObject response = future.get();
                    HashMap<String, String> adUrlsTmp = parseResponse(response);
                    // An empty parse result keeps the current map. Because isLoaded stays false,
                    // the next load call may retry right away.
                    if (adUrlsTmp.size() > 0) {
                        this.setAdUrlsNoRefresh(adUrlsTmp);
                    }
                } catch (Exception e) {
                    AppData.logError(TAG, "Error fetching ad URLs", e);
                } finally {
                    // Cleared in finally so a failed request does not hold off later loads until
                    // CONNECTION_TIMEOUT_MS passes.
                    isLoading = false;
                }
            }
            // else do a delayed load
            else {
                // Asynchronous path: the caller gets the current map while this request runs.
                JsonObjectRequest jsonObjRequest = new JsonObjectRequest
                        (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                HashMap<String, String> adUrlsTmp = parseResponse(response);
                                if (adUrlsTmp.size() > 0) {
                                    AdLoader.this.setAdUrlsNoRefresh(adUrlsTmp);
                                }
                                isLoading = false;
                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                AppData.logError(TAG, "VolleyError fetching ad URLs", error);
                                isLoading = false;
                            }
                        }
                        );
                AppData.getVolleyQueue().add(jsonObjRequest);
            }
        }
    }

    /**
     * Never returns null. A missing "Android" object makes optJSONObject return null, and the
     * resulting exception is caught, giving an empty map. A missing "v1" still stores "v1" mapped
     * to "".
     */
    private HashMap<String, String> parseResponse(JSONObject response) {
        String TAG = AdLoader.TAG + ".parseResponse";
        HashMap<String, String> adUrlsTmp = new HashMap<>();
        try {
            String adInlineUrl = response.optJSONObject("Android").optString("v1");

            // if we are testing ads, swap the environment
            if (AppData.getTestAdType() == 1) {
                // Test ad types 1 and 2 rewrite only the first "/bfd.mobile/" path segment. Any
                // other value leaves the URL unchanged.
                adInlineUrl = adInlineUrl.replaceFirst("/bfd\\.mobile/", "/bfd.test.mobile/");
            } else if (AppData.getTestAdType() == 2) {
                adInlineUrl = adInlineUrl.replaceFirst("/bfd\\.mobile/", "/bfd.giraffe_test.mobile/");
            }
            adUrlsTmp.put("v1", adInlineUrl);
        } catch (Exception e) {
            AppData.logError(TAG, "Error parsing ad URLs", e);
        }
        return adUrlsTmp;
    }
}
