/*
 * Retrofit interface whose only call GETs a full URL supplied by the caller and parses a
 * PostAdResponse.
 */
package com.velvera.advertisement.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import com.velvera.advertisement.services.models.PostAdResponse;

public interface PostAdService {
    @GET
    Call<PostAdResponse> loadAdUrl(@Url String url);
}
