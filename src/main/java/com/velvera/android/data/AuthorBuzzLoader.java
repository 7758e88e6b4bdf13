/*
 * Fetches a contributor's data over the network with Volley. loadAuthorData requests the
 * contributor's user page under the API path and turns the body into an AuthorResponse with Gson,
 * while getAuthorFlowList requests one page of the contributor's feed and returns the body as a
 * raw string. Both methods build a GZipStringRequest, add it to the shared Volley queue and return
 * at once, so results reach the caller only through its callback. No state is kept between calls.
 */
package com.velvera.android.data;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvera.android.util.GZipStringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class AuthorBuzzLoader {

    static final String TAG = AuthorBuzzLoader.class.getSimpleName();

    /**
     * Download the JSON data for the given author.
     * onLoadComplete.onComplete will be called with the result on success, onLoadComplete.onError on failure.
     *
     * @param staff          data about the writer
     * @param onLoadComplete callback to call when complete
     */
    public static void loadAuthorData(final Buzz.Contributor staff, final OnRequestCallback onLoadComplete) {
        String TAG = AuthorBuzzLoader.TAG + ".loadAuthorData";
        // The API path and the user page are joined as plain strings, so any separator must
        // already be part of one of them.
        final String url = AppData.getApiPath() + staff.getUserPage();
        AppData.logDebug(TAG, "Loading author buzz JSON: " + url);

        GZipStringRequest strRequest = new GZipStringRequest(Request.Method.GET, url,

                // Callback
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        AuthorResponse res;
                        try {
                            // Only a JsonParseException is sent to onError; whatever fromJson
                            // returns otherwise, null included, goes to onComplete.
                            res = gson.fromJson(response, AuthorResponse.class);
                        } catch (JsonParseException ex) {
                            onLoadComplete.onError();
                            // Returning here keeps onComplete from also running after onError has
                            // been called.
                            return;
                        }
                        // Send the response data back to the caller
                        onLoadComplete.onComplete(res);
                    }
                },

                // Error Callback
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        AppData.logError(TAG, "Volley error fetching buzz feed JSON", e);
                        onLoadComplete.onError();
                    }
                });

        // add the request to the queue
        AppData.getVolleyQueue().add(strRequest);
    }

    /**
     * Receives the unparsed feed page body, or an error signal, from getAuthorFlowList.
     */
    public interface OnReceiveFlowList {
        public void onReceive(String response);

        public void onError();
    }

    public static void getAuthorFlowList(final Buzz.Contributor staff, final OnReceiveFlowList callback, int page) {
        String TAG = AuthorBuzzLoader.TAG + ".getAuthorFlowList";
        // Uri.Builder encodes the page number and keeps any query the feed URL already has; page 2
        // adds the page key with the value "2".
        Uri.Builder builder = Uri.parse(AppData.getFeedUrl(staff.getUserPage())).buildUpon();
        builder.appendQueryParameter(AppData.FEED_API_PAGE_PARAM_KEY, String.valueOf(page));
        final String url = builder.build().toString();

        AppData.logDebug(TAG, "Loading author flow JSON: " + url);

        GZipStringRequest strRequest = new GZipStringRequest(Request.Method.GET, url,

                // Callback
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Send the response data back to the caller
                        callback.onReceive(response);
                    }
                },

                // Error Callback
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        AppData.logError(TAG, "Volley error fetching buzz feed JSON", e);
                        callback.onError();
                    }
                });

        // add the request to the queue
        AppData.getVolleyQueue().add(strRequest);
    }

    /**
     * For each loadAuthorData response, the success path calls exactly one of these two methods.
     */
    public interface OnRequestCallback {
        void onComplete(AuthorResponse json);

        void onError();
    }
}
