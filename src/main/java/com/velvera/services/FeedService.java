package com.velvera.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.velvera.services.models.WeaverResponse;

public interface FeedService {

    /**
     * @param clientId   unique BUZZFEED APP ID
     * @param clientUuid device UUID
     * @param country    country string param
     * @param lang       device language
     * @param page       pagination parameter, start empty
     * @param clientType type of devices
     * @return a weaverResponse
     */
    @GET("android/home")
    Call<WeaverResponse> getHomeFeed(
            @Query("client_id") String clientId,
            @Query("client_uuid") String clientUuid,
            @Query("country") String country,
            @Query("lang") String lang,
            @Query("page") String page,
            @Query("client_type") String clientType
    );

    /**
     * Mask bits by position: 0x01 clientId, 0x02 clientUuid, 0x04 country, 0x08 lang, 0x10 page,
     * 0x20 clientType.
     */
    final class DefaultImpls {
        // Fills in default arguments for the bits set in mask
        public static Call getHomeFeedWithDefaults(FeedService service, String clientId, String clientUuid,
                String country, String lang, String page, String clientType, int mask, Object handler) {
            // A non-null handler always throws.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getHomeFeed");
            }
            // Only clientType has a default. Mask 0x20 replaces it with "android", and mask 0x1F
            // changes nothing.
            return service.getHomeFeed(clientId, clientUuid, country, lang, page,
                    (mask & 0x20) != 0 ? "android" : clientType);
        }
    }

}
