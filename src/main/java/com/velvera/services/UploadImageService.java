/*
 * Sends an image payload as the JSON body of a POST and parses the reply into UploadImageResponse.
 * The leading slash resolves the path from the host root.
 */
package com.velvera.services;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import com.velvera.services.models.comments.UploadImageParam;
import com.velvera.services.models.comments.UploadImageResponse;

public interface UploadImageService {


  @Headers("Content-Type: application/json")
  @POST("/store-an-image")
  Call<UploadImageResponse> uploadImage(@Body UploadImageParam imagePayload);

}
