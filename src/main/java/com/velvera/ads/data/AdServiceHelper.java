/*
 * Fetches any URL as a raw response body through a Retrofit service, with a random user agent and
 * no caching. Each request goes through the base helper's safe enqueue path with the caller's
 * callback.
 */
package com.velvera.ads.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvera.toolkit.networking.RetrofitClientBuilder;
import com.velvera.toolkit.networking.helpers.BaseServiceHelper;
import com.velvera.toolkit.util.request.SafeRequestCall;
import com.velvera.toolkit.util.request.SafeRequestCallback;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

/**
 * Helper for fetching Advertisements
 */
public class AdServiceHelper extends BaseServiceHelper<AdServiceHelper.AdService> {

    public AdServiceHelper(Context context) {
        super(new RetrofitClientBuilder(context));

        // Both settings are applied in the constructor, so they hold for every request this helper
        // makes.
        mRetrofitClientBuilder.useRandomUserAgent();
        noCache();
    }

    @Override
    @NonNull
    protected AdService createService(Retrofit retrofit) {
        return retrofit.create(AdService.class);
    }

    public SafeRequestCall<ResponseBody> loadAdUrl(@Url String url, SafeRequestCallback<ResponseBody> callback) {
        // The URL is passed through unchanged. The returned call is the one produced by
        // enqueueSafeRequest.
        return enqueueSafeRequest(getService().loadAdUrl(url), callback);
    }

    /**
     *  Service interface to use RetroFit
     */
    interface AdService {
        /**
         * A bare GET plus the Url parameter makes Retrofit use the given string as the request
         * target instead of a fixed path.
         */
        @GET
        Call<ResponseBody> loadAdUrl(@Url final String url);
    }
}
