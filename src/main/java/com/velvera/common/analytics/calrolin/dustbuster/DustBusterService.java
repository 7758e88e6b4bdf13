/*
 * Declares a Retrofit call that sends a caller-built request body by POST to the relative path
 * events and returns the raw response.
 */
package com.velvera.common.analytics.calrolin.dustbuster;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Posts analytics events to DustBuster.
 */
public interface DustBusterService {
    @POST("events")
    Call<ResponseBody> postEvent(@Body RequestBody data);
}
