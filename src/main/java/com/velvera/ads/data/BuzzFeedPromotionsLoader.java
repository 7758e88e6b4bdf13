/*
 * Loads one page of the promotions feed for an edition and turns the JSON array reply into a
 * FlowList of post items. loadExecute sends the request. A string reply goes through parseResponse
 * and then parseFeed, which reports the list to the listener. Network errors, transport failures
 * and a reply that is not a JSON array are logged and reported as onLoadFailed. Entries that fail
 * to parse one by one are skipped, so the list can be shorter than the array, or empty.
 */
package com.velvera.ads.data;

import com.velvera.toolkit.content.BuffetType;
import com.velvera.toolkit.content.Buzz;
import com.velvera.toolkit.content.Content;
import com.velvera.toolkit.content.FlowItem;
import com.velvera.toolkit.content.FlowList;
import com.velvera.toolkit.networking.NetworkService;
import com.velvera.toolkit.networking.helpers.LegacyFeedServiceHelper;
import com.velvera.toolkit.util.request.StringRequestCallback;
import com.velvera.toolkit.util.ResponseErrorUtils;

import retrofit2.Call;
import retrofit2.Response;


import java.util.Map;
import logging.Logger2;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom loader for Buzzfeed Promotions service, used for backfilling ads if an ad fails to load
 */
public final class BuzzFeedPromotionsLoader {
    public interface ResponseListener {
        void onLoadComplete(FlowList newItems);

        void onLoadFailed();
    }

    public static final Companion Companion = new Companion();
    private static final int FIRST_PAGE = 1;
    private static final String FEED_URL = "buzzfeedpromotions";

    /**
     * Both values are fixed per instance, so each page needs its own loader.
     */
    private final String edition;
    private final int page;

    public BuzzFeedPromotionsLoader(String edition, int page) {
        this.edition = edition;
        this.page = page;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    private Map<String, String> getUrlParameters(int page) {
        final LegacyFeedServiceHelper.QueryParamsBuilder queryParamsBuilder = new LegacyFeedServiceHelper.QueryParamsBuilder();
        // Page 1 sends no page parameter at all. For example, page 3 adds page "3".
        if (page > 1) {
            queryParamsBuilder.page(String.valueOf(page));
        }
        // The edition is always sent as the country parameter, even for the first page.
        queryParamsBuilder.country(edition);
        Map<String, String> queryMap = queryParamsBuilder.build();
        return queryMap;
    }

    public final void loadExecute(final ResponseListener callback) {
        NetworkService.getLegacyFeedService().loadFeeds(FEED_URL,
                getUrlParameters(page),
                new StringRequestCallback() {
                    @Override
                    public void onStringResponse(String response) {
                        parseResponse(response, callback);
                    }

                    @Override
                    public void onNetworkError(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Logger2.debug((Throwable) ResponseErrorUtils.toThrowable(response), "Network Error fetching buzz feed JSON");
                        callback.onLoadFailed();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger2.debug(t, "Error fetching buzz feed JSON");
                        callback.onLoadFailed();
                    }
                }
        );
    }

    public final void parseResponse(String response, ResponseListener callback) {
        CharSequence charSequence = (CharSequence) response;
        // A null or blank reply is rejected here, before any JSON parsing is attempted.
        if (charSequence == null || isBlank(charSequence)) {
            return;
        }

        try {
            parseFeed(response, callback);
        } catch (JSONException e) {
            Logger2.debug(e, "Error Parsing buzzfeed JSON.  Response: " + response);
            callback.onLoadFailed();
        }
    }

    // True if the text is empty or made only of whitespace
    private static boolean isBlank(CharSequence text) {
        // An empty text never enters the loop and so counts as blank.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Checking isSpaceChar as well treats non-breaking spaces as blank, which isWhitespace
            // alone would not.
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }

    private void parseFeed(String response, ResponseListener listener) throws JSONException {
        // Throws JSONException if the reply is not an array. That exception propagates to
        // parseResponse.
        JSONArray objArray = new JSONArray(response);
        FlowList flowList = new FlowList();
        int length = objArray.length();

        for (int i = 0; i < length; i++) {
            JSONObject obj = null;

            try {
                obj = objArray.getJSONObject(i);
                Buzz buzz = new Buzz();
                buzz.parse(obj);
                flowList.add(new FlowItem(BuffetType.POST.name(), (Content) buzz));
            } catch (Exception e) {
                Logger2.debug(e, "Error parsing flow JSON: " + objArray);
            }
        }

        // Called even when every entry failed, in which case the list is empty.
        listener.onLoadComplete(flowList);
    }
}
