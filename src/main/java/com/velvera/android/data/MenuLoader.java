/*
 * Loads the list of feeds for the side navigation menu on a background AsyncTask and keeps the
 * last good list in memory. load starts a FeedTask whose doInBackground calls loadFeeds. loadFeeds
 * blocks on a Volley request for the badges URL and parses the JSON array into Feed objects. When
 * nothing was fetched and no list is held, it falls back to the bundled feed.js asset.
 * onPostExecute then runs on the main thread, swaps in the result when it is new, and reports to
 * the callback.
 */
package com.velvera.android.data;

import com.velvera.android.BuzzFeedApplication;

import android.os.AsyncTask;
import android.os.Debug;

import com.android.volley.toolbox.RequestFuture;
import com.velvera.android.util.GZipStringRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class encapsulates the loading of the side navigation feed menu.
 */
public class MenuLoader {
    private static final String TAG = MenuLoader.class.getSimpleName();

    /**
     * Null placeholder returned by doInBackground, whose Void result carries no value.
     */
    private static final Void Void = null;
    private static final int CACHE_INTERVAL = AppData.JSON_CACHE_INTERVAL;
    /**
     * Time in milliseconds of the last successful network fetch; 0 means none, which makes
     * isExpired true.
     */
    private long expirationTimestamp;
    private List<Feed> feedList;

    //--------------------------------------------------------------------------
    //  Constructors
    //--------------------------------------------------------------------------
    private MenuLoader() {
    }

    public static MenuLoader newInstance() {
        // Starts from the cleared state, so the first load on a new instance tries the network.
        MenuLoader menuLoader = new MenuLoader();
        menuLoader.clear();
        return menuLoader;
    }

    //--------------------------------------------------------------------------
    //  Public Methods
    //--------------------------------------------------------------------------
    public void clear() {
        feedList = null;
        expirationTimestamp = 0;
    }

    /**
     * Returns at once; the result arrives later through callback.menuTaskOnPostExecute, which runs
     * on the main thread.
     */
    public void load(MenuLoaderInterface callback) {
        AppData.logDebug(TAG + ".load", "Loading feeds (on background thread)...");
        FeedTask feedTask = new FeedTask(callback);
        feedTask.execute();
    }

    public boolean isExpired() {
        // True when the last fetch is older than CACHE_INTERVAL: a fetch at time T stays fresh
        // until T + CACHE_INTERVAL and counts as expired after that.
        return expirationTimestamp < System.currentTimeMillis() - CACHE_INTERVAL;
    }

    //--------------------------------------------------------------------------
    //  Loading
    //--------------------------------------------------------------------------
    private ArrayList<Feed> loadFeeds() {
        String TAG = MenuLoader.TAG + ".loadFeeds";
        ArrayList<Feed> localList = new ArrayList<Feed>();

        String feedListUrl = AppData.getBadgesUrl();
        boolean isExpired = isExpired();

        // Fetch from the network when there is no list yet or the cached one has expired;
        // fall back to the bundled assets if nothing could be loaded
        if ((feedList == null || feedList.size() == 0 || isExpired) &&
                localList.isEmpty()) {
            AppData.logDebug(TAG, "Loading feed JSON:  url=" + feedListUrl);
            try {
                // Request a string response from the provided URL
                RequestFuture<String> future = RequestFuture.newFuture();
                GZipStringRequest loadFeedsRequest = new GZipStringRequest(
                        GZipStringRequest.Method.GET,
                        feedListUrl,
                        future,
                        future);
                AppData.getVolleyQueue().add(loadFeedsRequest);
                // Blocks this background thread until Volley delivers the body or an error; an
                // error comes out as an exception caught below and leaves localList empty.
                String jsonStr = future.get();
                JSONArray jsonResults = new JSONArray(jsonStr);
                localList = parseArray(jsonResults);
            } catch (JSONException e) {
                AppData.logError(TAG, "Error parsing badge JSON", e);
            } catch (Exception e) {
                AppData.logError(TAG, "Error fetching badge JSON", e);
            }
            // Only a non-empty network result refreshes the timestamp. If the fetch failed but an
            // older list is held, the empty result leaves that list in place and the asset
            // fallback is skipped.
            if (!localList.isEmpty()) {
                expirationTimestamp = System.currentTimeMillis();
            } else if (feedList == null || feedList.isEmpty()) {
                localList = loadFromAssets();
            }
        }
        // Empty, with no request made, when a non-empty, unexpired list is already held;
        // onPostExecute then keeps the current list.
        return localList;
    }

    public List<Feed> getFeedList() {
        return feedList;
    }

    //--------------------------------------------------------------------------
    //  JSON Parsing
    //--------------------------------------------------------------------------
    private ArrayList<Feed> parseArray(JSONArray jsonArray) {
        ArrayList<Feed> list = new ArrayList<Feed>();
        // A null array, as left by a failed asset read, yields an empty list.
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = (JSONObject)jsonArray.get(i);
                    Feed feed = new Feed();
                    feed.loadFromJson(obj);
                    list.add(feed);
                }
            } catch (Exception e) {
                AppData.logError(TAG, "Error parsing feeds", e);
                // One bad element, including a non-object that fails the cast, empties the whole
                // result rather than returning a partial list.
                list.clear();
            }
        }
        return list;
    }

    private ArrayList<Feed> loadFromAssets() {
        JSONArray jsonArray = null;
        try {
            // Reads the bundled feed.js into a buffer sized by available(); any read or parse
            // error is logged and leaves jsonArray null.
            InputStream is = BuzzFeedApplication.getContext().getAssets().open("feed.js");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String jsonStr = new String(buffer, "UTF-8");
            jsonArray = new JSONArray(jsonStr);
        } catch (JSONException e) {
            AppData.logError(TAG, "Error parsing feed JSON", e);
        } catch (Exception e) {
            AppData.logError(TAG, "Error fetching feed JSON", e);
        }
        return parseArray(jsonArray);
    }

    //--------------------------------------------------------------------------
    //  Inner Classes
    //--------------------------------------------------------------------------
    private class FeedTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<Feed> localList = null;
        private MenuLoaderInterface callback;

        public FeedTask(MenuLoaderInterface callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
            // The new list replaces feedList only when it is non-empty and not equal, element by
            // element, to the current one, so the callback gets true only for a real change.
            if (localList != null && !localList.isEmpty() && !localList.equals(feedList)) {
                feedList = localList;
                callback.menuTaskOnPostExecute(true);
            } else {
                callback.menuTaskOnPostExecute(false);
            }
            AppData.logDebug(TAG, "Allocated heap size: " + Debug.getNativeHeapAllocatedSize());
        }

        @Override
        protected Void doInBackground(Void... params) {
            AppData.logDebug(TAG + ".FeedTask.doInBackground", "Starting background loading task...");
            // Kept in a field for onPostExecute, which runs after this method on the main thread.
            localList = loadFeeds();
            return Void;
        }
    }
}
