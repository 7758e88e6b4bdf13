/*
 * Fetches arbitrary web resources by URL through Retrofit, returning the raw response body wrapped
 * for the helper's safe-request handling instead of converting it to a model.
 */
package com.velvera.toolkit.networking.helpers;

import android.content.Context;

import com.velvera.toolkit.networking.RetrofitClientBuilder;
import com.velvera.toolkit.util.network.SafeRequestCall;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

/**
 * A helper class that provides access to fetching
 * web resources by their URL.
 */
public class WebResourceHelper extends BaseServiceHelper<WebResourceHelper.StaticService> {

    public WebResourceHelper(Context context) {
        super(new RetrofitClientBuilder(context));
    }

    @Override
    protected StaticService createService(Retrofit retrofit) {
        return retrofit.create(StaticService.class);
    }

    public SafeRequestCall<ResponseBody> getResource(@Url String resourceUrl) {
        return createSafeRequest(getService().getResource(resourceUrl));
    }

    @Override
    protected boolean isLoggingEnabled() {
        return false;
    }

    public interface StaticService {
        @GET Call<ResponseBody> getResource(@Url String resourceUrl);
    }
}
