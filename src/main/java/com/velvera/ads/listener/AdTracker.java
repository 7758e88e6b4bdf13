package com.velvera.ads.listener;

import com.velvera.ads.utils.AdUtils;

/**
 * Simple interface to handle tracking of ad events
 */
public interface AdTracker {
    /**
     * Receives the ad filter, the event type and the content type for each ad event.
     */
    void trackAdEvent(String adFilter, AdUtils.AdEventType type, String contentType);
}
