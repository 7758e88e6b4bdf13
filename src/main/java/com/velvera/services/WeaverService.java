package com.velvera.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.velvera.services.models.WeaverResponse;

public interface WeaverService {

    /**
     * Gets a feed by its id
     *
     * @param clientType device/client type
     * @param language   device language
     * @param country    country code ISO
     * @param page       pagination parameter
     * @return a weaverResponse
     */
    @GET("v1/feeds/{feedId}")
    Call<WeaverResponse> feedById(
            @Path("feedId") String feedId,
            @Query("client_type") String clientType,
            @Query("lang") String language,
            @Query("country") String country,
            @Query("page") String page,
            @Query("no_cache") Boolean noCache
    );

    /**
     * Gets a List by its id
     *
     * @param clientType device/client type
     * @param language   device language
     * @param country    country code ISO
     * @param page       pagination parameter
     * @return the list response
     */
    @GET("v1/lists/{listId}")
    Call<Object> feedList(
            @Path("listId") String id,
            @Query("client_type") String clientType,
            @Query("lang") String language,
            @Query("country") String country,
            @Query("page") String page,
            @Query("no_cache") Boolean noCache
    );

    /**
     * Mask bits by position: 0x01 feedId, 0x02 clientType, 0x04 language, 0x08 country, 0x10 page,
     * 0x20 noCache. feedList has no such helper.
     */
    final class DefaultImpls {
        // Fills in default arguments for the bits set in mask
        public static Call feedByIdWithDefaults(WeaverService service, String feedId, String clientType, String language,
                String country, String page, Boolean noCache, int mask, Object handler) {
            // Any non-null handler is rejected.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: feedById");
            }
            // Defaults exist only for clientType ("android") and noCache (null). For example, mask
            // 0x22 calls feedById(feedId, "android", language, country, page, null).
            return service.feedById(feedId, (mask & 2) != 0 ? "android" : clientType, language, country, page,
                    (mask & 0x20) != 0 ? null : noCache);
        }
    }
}
