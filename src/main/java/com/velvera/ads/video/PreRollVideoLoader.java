package com.velvera.ads.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.velvera.ads.listener.PreRollAdListener;
import com.velvera.ads.utils.AdConfig;
import com.velvera.android.vcr.VCRConfig;
import com.velvera.android.vcr.model.VideoType;
import com.velvera.android.vcr.player.VideoSurfacePresenter;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import app.logging.AdLogger;

/**
 * Each instance owns one AdsLoader and one player. It takes a request through the manager to ad
 * start and switches the content UI around the ad.
 */
public class PreRollVideoLoader implements PreRollVideoAdPlayer.AdContentListener, AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader
        .AdsLoadedListener {
    // Sample ad tag used instead of the built one when test pre-roll ads are enabled
    private final static String TEST_AD_TAG = "http://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dskippablelinear&correlator=";
    private PreRollVideoAdPlayer mAdPlayer;
    /**
     * Null until onAdsManagerLoaded, so the methods that use it check first.
     */
    private AdsManager mAdsManager;
    private final AdsLoader mAdsLoader;
    private final String mAdTag;
    private final String mEdition;
    private final String mDescriptionUrl;
    private final String mShow;
    private final String mVideoId;
    private final String mAdIndex;

    private final PreRollAdListener mAdListener;

    private final VideoSurfacePresenter mVideoSurfacePresenter;
    private final FrameLayout mContainerView;

    public PreRollVideoLoader(
            Context context, VideoSurfacePresenter videoSurfacePresenter, FrameLayout containerView,
            String descriptionUrl, String edition, String adTag, final String adIndex,
            final PreRollAdListener adListener, final String show, final String videoId) {
        // Initialise the AdsLoader and listen for its errors and loaded ads
        mAdsLoader = ImaSdkFactory.getInstance().createAdsLoader(context.getApplicationContext());
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(this);

        mVideoSurfacePresenter = videoSurfacePresenter;
        // The player shares this AdsLoader, so its contentComplete reaches the same loader, and
        // loadAd lands in setAdContent below.
        mAdPlayer = new PreRollVideoAdPlayer(mVideoSurfacePresenter, mAdsLoader, this);

        mContainerView = containerView;
        mDescriptionUrl = descriptionUrl;
        mEdition = edition;
        mAdTag = adTag;
        mAdListener = adListener;
        mShow = show;

        mVideoId = videoId;
        mAdIndex = adIndex;
    }

    public void requestAd() {
        // Builds the Ad Tag from the content details passed in
        String adTagUrl = VideoAdTagBuilder.buildBpageAdTag(0, mAdTag, mEdition, mAdIndex, mVideoId, mDescriptionUrl, mShow);

        // If we are using test ads, use the sample ad tag instead
        if (AdConfig.useTestPreRollAds()) {
            adTagUrl = TEST_AD_TAG;
        }

        // Create an AdsRequest object to request ads.
        final AdsRequest request = ImaSdkFactory.getInstance().createAdsRequest();
        // The ad display container is required for the SDK to render ads over the video player.
        final AdDisplayContainer adDisplayContainer = ImaSdkFactory.getInstance().createAdDisplayContainer();
        adDisplayContainer.setAdContainer(mContainerView);
        request.setAdDisplayContainer(adDisplayContainer);
        request.setAdTagUrl(adTagUrl);
        // The player must be attached before requestAds, so the SDK can drive loadAd and playAd
        // through it.
        adDisplayContainer.setPlayer(mAdPlayer);
        // The result arrives in onAdsManagerLoaded or onAdError.
        mAdsLoader.requestAds(request);
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Called when the ads manager is loaded
        mAdsManager = adsManagerLoadedEvent.getAdsManager();
        mAdsManager.addAdErrorListener(this);
        mAdsManager.addAdEventListener(this);
        // init does not start the ad; start waits for the LOADED event.
        mAdsManager.init();
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        AdLogger.e("Error loading Pre-Roll Video Ad: " + adErrorEvent.getError().getMessage());
        // Reset the ad flag and the content specific UI
        mAdListener.resetAdFlag();
        handleInterruption();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        AdLogger.d("Pre-Roll Video Ad Event: " + adEvent.getType());
        switch (adEvent.getType()) {
            case LOADED:
                startAd();
                break;
            case CONTENT_RESUME_REQUESTED:
                resumeContent();
                break;
            case CONTENT_PAUSE_REQUESTED:
                pauseContent();
                break;
            // A click ends the ad like any other interruption: the manager is destroyed and the
            // content views come back. Content playback is not restarted here.
            case CLICKED:
                handleInterruption();
                break;
            default:
                // Do nothing
                break;
        }
    }

    private void resumeContent() {
        mAdListener.setContentSpecificViewVisibility(View.VISIBLE);
        mAdListener.initiateContentPlayback();
    }

    private void pauseContent() {
        mAdListener.setContentSpecificViewVisibility(View.INVISIBLE);
        mVideoSurfacePresenter.pause();
        // Clear the content queued on the player
        mVideoSurfacePresenter.setContent(null, VideoType.OTHER);
    }

    private void startAd() {
        if (mAdsManager != null) {
            mAdsManager.start();
        }
    }

    /**
     * Does not call initiateContentPlayback, so restarting content is left to the listener.
     */
    private void handleInterruption() {
        // Show the content specific views again
        mAdListener.setContentSpecificViewVisibility(View.VISIBLE);

        // Remove the listeners so that an interrupted ad won't be started, and destroy the manager
        if (mAdsLoader != null) {
            mAdsLoader.removeAdErrorListener(this);
            mAdsLoader.removeAdsLoadedListener(this);
        }
        if (mAdsManager != null) {
            mAdsManager.removeAdErrorListener(this);
            mAdsManager.removeAdEventListener(this);
            mAdsManager.destroy();
        }
    }

    /**
     * Interrupts the pre-roll ad and releases the SDK listeners.
     */
    public void onPause() {
        // With the listeners removed, a later requestAd on this instance gets no loaded or error
        // callback.
        handleInterruption();
    }

    @Override
    public void setAdContent(String contentUri) {
        // Clear any saved position for the ad and hand its uri to the player
        VCRConfig.getInstance().getGlobalPositionCache().removePosition(contentUri);
        mVideoSurfacePresenter.setContent(contentUri, VideoType.inferContentType(contentUri));
        AdLogger.d("Setting pre-roll ad uri on player: " + contentUri);
    }
}
