/*
 * Retrofit interface with one GET for a promotions JSON path, resolved against the Retrofit base
 * URL.
 */
package com.velvera.advertisement.services;

import retrofit2.Call;
import retrofit2.http.GET;

import com.velvera.advertisement.services.models.InternalPromotionResponse;

public interface InternalPromotionService {
    @GET("droid-promotions.json")
    Call<InternalPromotionResponse> loadPromotions();
}
