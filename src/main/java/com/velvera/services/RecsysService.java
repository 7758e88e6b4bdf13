/*
 * Declares two GET calls that return weaver responses, for related content and for history. Each
 * takes all of its query parameters from a caller-supplied map.
 */
package com.velvera.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import com.velvera.services.models.WeaverResponse;

import java.util.Map;

public interface RecsysService {

    @GET("android/related-content")
    Call<WeaverResponse> getRelatedBuzzCotentById(@QueryMap Map<String, String> options);

    @GET("android/history")
    Call<WeaverResponse> loadBuzzesByIdContent(@QueryMap Map<String, String> options);
}
