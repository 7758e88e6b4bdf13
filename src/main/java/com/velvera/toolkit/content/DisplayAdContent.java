package com.velvera.toolkit.content;

import android.view.View;

/**
 * A display ad as content: text, images, optional video, a disclosure and click tracking.
 */
public interface DisplayAdContent extends Content {
    /**
     * Get the ad's call to action text.
     *
     * @return the call to action text
     */
    String getCallToActionText();

    /**
     * Get the link used for the ad's call to action.
     *
     * @return the link to be used by the call to action button
     */
    String getCallToActionLink();

    /**
     * Get the description of the ad.
     *
     * @return the description of the ad
     */
    String getDescription();

    /**
     * Get the name of the advertiser.
     *
     * @return the name of the advertiser
     */
    String getBrandName();

    /**
     * Gets the main image of the ad.
     *
     * @return a string containing a reference (ideally a URL) to the image to be used
     */
    String getMainImageUrl();

    /**
     * Gets the logo of the brand advertising.
     *
     * @return a string containing a reference (ideally a URL) to the logo to be used
     */
    String getBrandImageUrl();

    /**
     * Get the name of the associated video, if any.
     *
     * @return the name of the video, or null
     */
    String getVideoName();

    /**
     * Tracks the clicking of a call to action button in the ad, if applicable.
     */
    void trackAdClick();

    VideoLifecycleListener getVideoLifecycleListener();

    void setVideoLifecycleListener(VideoLifecycleListener videoLifecycleListener);

    View getMediaView();

    /**
     * When this is true, getMediaView and the video lifecycle listener carry the video.
     */
    boolean hasVideoContent();

    float getAspectRatio();

    /**
     * Callbacks for video playback; onVideoMute receives the new mute state.
     */
    interface VideoLifecycleListener {

        void onVideoPlay();

        void onVideoPause();

        void onVideoEnd();

        void onVideoMute(boolean isMuted);

        void onVideoStart();
    }

    /**
     * Story unit and ad call body are settable, so an ad object holds mutable state besides what
     * it loads.
     */
    String getStoryUnit();

    void setStoryUnit(String storyUnit);

    String getAdCallBody();

    void setAdCallBody(String adCallBody);

    String getOrderId();

    String getDisclosureText();

}
