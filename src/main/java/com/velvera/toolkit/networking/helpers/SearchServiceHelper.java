/*
 * Builds the search service on top of the legacy feed helper and sends each search to one of two
 * endpoints, chosen by a feature flag. The public constructor asks the supplied callback once.
 * That boolean picks the base URL handed to the superclass and is also frozen into a constant
 * callback, which searchFeeds checks on every call. Later changes to the caller's flag therefore
 * never reach an existing instance.
 */
package com.velvera.toolkit.networking.helpers;

import android.content.Context;

import com.velvera.toolkit.networking.Environment;
import com.velvera.toolkit.networking.RetrofitClientBuilder;
import com.velvera.toolkit.util.network.SafeRequestCall;
import com.velvera.toolkit.util.network.SafeRequestCallback;

import retrofit2.http.QueryMap;

import java.util.Map;

import okhttp3.ResponseBody;

public class SearchServiceHelper extends LegacyFeedServiceHelper {

    private FeatureFlagCallback mFeatureFlagCallback;

    /**
     * The callback must be non-null, and flagIsOn is called on it only once, here.
     */
    public SearchServiceHelper(Context context, Environment environment, String environmentName, FeatureFlagCallback callback) {
        this(context, environment, environmentName, callback.flagIsOn());
    }

    private SearchServiceHelper(Context context, Environment environment, String environmentName, boolean flagOn) {

        // The flag is read once at construction; that value picks both the base URL and the
        // endpoint used on every search, so they always match.
        super(new RetrofitClientBuilder(context), environment, getBaseSearchApi(environment, environmentName, fixedFlag(flagOn)));

        mFeatureFlagCallback = fixedFlag(flagOn);
    }

    /**
     * Each call returns a new instance. The constructor calls this twice, but both instances
     * return the same captured value.
     */
    private static FeatureFlagCallback fixedFlag(final boolean flagOn) {
        return new FeatureFlagCallback() {
            @Override
            public boolean flagIsOn() {
                return flagOn;
            }
        };
    }

    public SafeRequestCall<ResponseBody> searchFeeds(@QueryMap Map<String, String> queryParams, SafeRequestCallback<ResponseBody> requestCallback) {
        // The callback must not be null; it holds the flag value read at construction.
        if (mFeatureFlagCallback.flagIsOn()) {
            return enqueueSafeRequest(getService().searchFeeds2(queryParams), requestCallback);
        } else {
            return enqueueSafeRequest(getService().searchFeeds(queryParams), requestCallback);
        }
    }

    /**
     * With the flag off, the environment's own base URL is kept. With it on, the dedicated search
     * host is used, and environmentName is compared with "STAGE" case-sensitively, so "stage" or
     * any other name gets production. A null name throws only when the flag is on.
     */
    private static String getBaseSearchApi(Environment environment, String environmentName, FeatureFlagCallback featureFlagCallback) {
        if (!featureFlagCallback.flagIsOn()) {
            return environment.BASE_URL;
        }

        if (environmentName.equals("STAGE")) {
            return BaseSearchUrl.STAGE.SEARCH_URL;
        } else {
            return BaseSearchUrl.PRODUCTION.SEARCH_URL;
        }
    }

    public interface FeatureFlagCallback {
        public boolean flagIsOn();
    }

    private enum BaseSearchUrl {
        PRODUCTION("https://app-search-api.example"),
        STAGE("https://app-search-api-stage.example");

        public final String SEARCH_URL;

        private BaseSearchUrl(String baseSearchApi) {
            SEARCH_URL = baseSearchApi;
        }
    }
}
