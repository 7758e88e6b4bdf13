package com.velvera.toolkit.networking.helpers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.collection.ArrayMap;

import com.velvera.commonutils.StringUtils;
import com.velvera.toolkit.content.WeaverItem;
import com.velvera.toolkit.networking.RecommendationApiConfig;
import com.velvera.toolkit.networking.RetrofitClientBuilder;
import com.velvera.toolkit.util.retrofit.ServiceTagInterceptor;
import com.velvera.toolkit.util.retrofit.ImmutableParamMaps;
import com.velvera.toolkit.util.ObjectUtils;
import com.velvera.services.models.WeaverResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * A ServiceHelper class that loads the request for the
 * Recommendation services.
 */
public class RecommendationServiceHelper extends BaseServiceHelper<RecommendationServiceHelper.RelatedContentService> {
    /**
     * Never empty once constructed: an empty base URL is swapped for the environment URL.
     */
    @NonNull private final String mBaseUrl;

    /**
     * Constructor of the RecommendationServiceHelper class.
     */
    public RecommendationServiceHelper(Context context) {
        // Passes the environment URL explicitly; the other constructor applies the same URL anyway
        // when given an empty one.
        this(new RetrofitClientBuilder(context), RecommendationApiConfig.getEnvironment().getUrl());
    }

    /**
     * Lets tests supply their own builder and base URL, such as a local server address.
     */
    @VisibleForTesting
    RecommendationServiceHelper(RetrofitClientBuilder retrofitClientBuilder, @Nullable String baseUrl) {
        super(retrofitClientBuilder);
        // An empty baseUrl, as judged by StringUtils.isEmpty, falls back to the configured
        // environment URL, so tests may pass an empty one to get the default.
        mBaseUrl = StringUtils.isEmpty(baseUrl) ? RecommendationApiConfig.getEnvironment().getUrl() : baseUrl;
        // Every request through this helper's client builder is tagged "recommendation" by this
        // network interceptor.
        mRetrofitClientBuilder.addNetworkInterceptor(new ServiceTagInterceptor("recommendation"));
    }

    @Override
    protected Retrofit onCreateRetrofit(RetrofitClientBuilder clientBuilder) {
        // The client is built from the same builder that received the "recommendation" interceptor
        // in the constructor.
        OkHttpClient httpClient = clientBuilder.buildClient();
        // Retrofit rejects a base URL whose path does not end in '/', and the relative paths such
        // as "android/home" resolve against it.
        return new Retrofit.Builder()
            .client(httpClient)
            .baseUrl(mBaseUrl)
            .addConverterFactory(GsonConverterFactory.create(WeaverItem.getGson()))
            .build();
    }

    @Override
    protected RelatedContentService createService(Retrofit retrofit) {
        // Retrofit builds the implementation from the annotations on RelatedContentService.
        return retrofit.create(RecommendationServiceHelper.RelatedContentService.class);
    }

    /**
     * Loads the Related content from the Recommendation Service.
     *
     * @param paramMap Map of params.
     * @return  {@link Call} of the service.
     */
    @NonNull
    public Call<WeaverResponse> loadRelatedContent(@NonNull Map<String, String> paramMap) {
        // Fails at once on a null map rather than when the request is built. Retrofit also rejects
        // null keys or values inside a query map.
        ObjectUtils.checkNotNull(paramMap, "Parameter Map must not be null.");
        // Each map entry becomes a query parameter on "android/bpager" under mBaseUrl.
        return getService().loadRelatedContent(paramMap);
    }

    /**
     * Loads the Recommendation content for HomeContent.
     *
     * @param paramMap Map of params.
     * @return  {@link Call} of the service.
     */
    public Call<WeaverResponse> loadHomeContent(@NonNull Map<String, String> paramMap) {
        ObjectUtils.checkNotNull(paramMap, "Parameter Map must not be null.");
        // Sends the map as query parameters to "android/home".
        return getService().loadHomeContent(paramMap);
    }

    /**
     * Loads the Recommendation content for Buzzes by Ids.
     *
     * @param paramMap Map of params.
     * @return  {@link Call} of the service.
     */
    public Call<WeaverResponse> loadBuzzesByIdContent(@NonNull Map<String, String> paramMap) {
        ObjectUtils.checkNotNull(paramMap, "Parameter Map must not be null.");
        // Sends the map as query parameters to "android/history"; the ids set with
        // QueryParamsBuilder.ids go here as one string.
        return getService().loadBuzzesByIdContent(paramMap);
    }

    /**
     * Service class to generate retrofit calls.
     */
    interface RelatedContentService {

        /**
         * Loads the Related Content from the Service.
         *
         * @param paramMap Map of query parameters.
         * @return  {@link Call} of the service.
         */
        @GET("android/bpager")
        Call<WeaverResponse> loadRelatedContent(@QueryMap Map<String, String> paramMap);

        /**
         * Loads the Home Content from the Service.
         *
         * @param paramMap Map of query parameters.
         * @return  {@link Call} of the service.
         */
        @GET("android/home")
        Call<WeaverResponse> loadHomeContent(@QueryMap Map<String, String> paramMap);

        /**
         * Loads the Buzzes by ID content from the Service.
         *
         * @param paramMap Map of query parameters.
         * @return  {@link Call} of the service.
         */
        @GET("android/history")
        Call<WeaverResponse> loadBuzzesByIdContent(@QueryMap Map<String, String> paramMap);
    }

    /**
     * Builds a param map for use in service calls.
     */
    public static class QueryParamsBuilder {

        private static final String KEY_BUZZ_ID = "buzz_id";
        private static final String KEY_COUNTRY = "country";
        private static final String KEY_LANGUAGE = "lang";
        private static final String KEY_DEVICE_ID = "device_id";
        private static final String KEY_EDITION = "edition";
        private static final String KEY_FILTER = "filter";
        private static final String KEY_IDS = "ids";
        private static final String KEY_PAGE_SIZE = "page_size";

        /**
         * Holds one value per key, and the map is not synchronized, so a builder should stay on
         * one thread.
         */
        private final Map<String, String> mParamMap = new ArrayMap<>();

        /**
         * Adds a buzzId query param.
         *
         * @param buzzId Buzz ID as a {@link String}
         * @return  QueryParamsBuilder instance.
         */
        public QueryParamsBuilder buzzId(@NonNull String buzzId) {
            // Calling a setter again for the same key replaces the earlier value rather than
            // adding a second parameter.
            mParamMap.put(KEY_BUZZ_ID, buzzId);
            return this;
        }

        /**
         * Adds a country query param.
         *
         * @param country The country.
         * @return  QueryParamsBuilder instance.
         */
        public QueryParamsBuilder country(@NonNull String country) {
            mParamMap.put(KEY_COUNTRY, country);
            return this;
        }

        /**
         * Adds the language query param.
         *
         * @param language The language.
         * @return  QueryParamsBuilder instance.
         */
        public QueryParamsBuilder language(@NonNull String language) {
            mParamMap.put(KEY_LANGUAGE, language);
            return this;
        }

        /**
         * Adds the device ID query param.
         *
         * @param deviceId The ID of the device.
         * @return  QueryParamsBuilder instance.
         */
        public QueryParamsBuilder deviceId(@NonNull String deviceId) {
            mParamMap.put(KEY_DEVICE_ID, deviceId);
            return this;
        }

        /**
         * Adds the edition param.
         *
         * @param edition The edition code as a String.
         * @return  QueryParamsBuilder instance.
         */
        public QueryParamsBuilder edition(@NonNull String edition) {
            mParamMap.put(KEY_EDITION, edition);
            return this;
        }

        /**
         * Adds the filter param.
         *
         * @param filter The name of the filter to apply as a String.
         * @return  QueryParamsBuilder instance.
         */
        public QueryParamsBuilder filter(@NonNull String filter) {
            mParamMap.put(KEY_FILTER, filter);
            return this;
        }

        /**
         * Adds the ID's param.
         *
         * @param ids The ID's as a String.
         * @return  QueryParamsBuilder instance.
         */
        public QueryParamsBuilder ids(@NonNull String ids) {
            mParamMap.put(KEY_IDS, ids);
            return this;
        }

        /**
         * Adds the page size query param.
         *
         * @param pageSize The page size as a String.
         */
        public void pageSize(String pageSize) {
            // Unlike the other setters this returns nothing, so it cannot sit in the middle of a
            // chain and must be called on its own.
            mParamMap.put(KEY_PAGE_SIZE, pageSize);
        }

        /**
         * Builds the param Map.
         *
         * @return {@link Map} of parameters.
         */
        public Map<String, String> build() {
            return ImmutableParamMaps.copyOf(mParamMap);
        }
    }
}
