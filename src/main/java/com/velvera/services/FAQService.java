/*
 * Fetches the Android FAQ as a static JSON file parsed into FAQResponse.
 */
package com.velvera.services;

import retrofit2.Call;
import retrofit2.http.GET;

import com.velvera.services.models.faq.FAQResponse;

public interface FAQService {

    @GET("app/faq-android.json")
    Call<FAQResponse> getFAQ();

}
