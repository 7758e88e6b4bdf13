package com.velvera.services;

import com.velvera.services.models.WeaverResponse;

import f.b.f_2;
import f.b.t;
import f.b_2;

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
    @f_2(a = "android/home")
    b_2<WeaverResponse> getHomeFeed(
            @t(a = "client_id") String clientId,
            @t(a = "client_uuid") String clientUuid,
            @t(a = "country") String country,
            @t(a = "lang") String lang,
            @t(a = "page") String page,
            @t(a = "client_type") String clientType
    );

    /**
     * Mask bits by position: 0x01 clientId, 0x02 clientUuid, 0x04 country, 0x08 lang, 0x10 page,
     * 0x20 clientType.
     */
    final class DefaultImpls {
        // Fills in default arguments for the bits set in mask
        public static b_2 getHomeFeed$default(FeedService service, String clientId, String clientUuid,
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
