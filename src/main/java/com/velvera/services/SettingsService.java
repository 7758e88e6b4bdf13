package com.velvera.services;

import com.velvera.services.models.settings.UserDeleteResponse;

import f.b.j;
import f.b.o;
import f.b_2;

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
    @o(a = "settings/api/v1/delete-account")
    b_2<UserDeleteResponse> deleteUser(@j HashMap<String, String> requestHeadersParams);

}
