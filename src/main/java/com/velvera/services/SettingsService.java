package com.velvera.services;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import com.velvera.services.models.settings.UserDeleteResponse;

import java.util.HashMap;

/**
 * Api endpoints from our Settings service.
 */
public interface SettingsService {

    /**
     * Delete account of an authenticated user using the required request headers fields.
     *
     * @param requestHeadersParams Request header fields.
     * @return UserDeleteResponse
     */
    @POST("settings/api/v1/delete-account")
    Call<UserDeleteResponse> deleteUser(@HeaderMap HashMap<String, String> requestHeadersParams);

}
