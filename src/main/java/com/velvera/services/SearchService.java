/*
 * Declares a search call whose query parameters come wholly from a map and which sends a JSON
 * content-type header.
 */
package com.velvera.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import com.velvera.services.models.WeaverResponse;

import java.util.Map;

public interface SearchService {

    @Headers("Content-Type: application/json;charset=utf-8")
    @GET("v1/search/buzzes")
    Call<WeaverResponse> search(@QueryMap Map<String, String> options);

}
