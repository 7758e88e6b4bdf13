/*
 * Declares two Retrofit poll calls: one submits results as query parameters, the other reads
 * aggregated results for a poll id.
 */
package com.velvera.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.velvera.services.models.mango.MangoResponse;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Api endpoints from our Mango service.
 */
public interface MangoService {

    /**
     * Each map entry becomes one query parameter.
     */
    @GET("polls/service/editorial/post")
    Call<ResponseBody> postPollResults(@QueryMap Map<String, String> options);

    @GET("polls/service/aggregate/editorial/get")
    Call<MangoResponse> getPollResults(@Query("poll_id") String pollId);

}
