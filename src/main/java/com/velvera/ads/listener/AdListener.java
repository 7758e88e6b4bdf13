package com.velvera.ads.listener;

import com.velvera.toolkit.content.Content;

/**
 * Simple interface for ad loaders to return loaded ads
 */
public interface AdListener {
    /**
     * AwarenessAdLoader calls onAdFailed when a response does not form a valid ad.
     */
    void onAdLoaded(Content content);
    void onAdFailed();
}
