/*
 * Loads the story page native ad for the fixed unit "story-bpage1". buildRequest composes the ad
 * call body, registers the content template plus the display-card and video templates when their
 * feature flags allow, and sends the request. Responses are routed by template id, either to
 * UserWidgetLoader or wrapped as a DisplayAd. Null, unknown or invalid ads report onAdFailed. TAM
 * bidding is turned off, so loadAd always calls buildRequest directly.
 */
package com.velvera.ads.loader;

import android.content.Context;

import com.velvera.ads.experiments.AdFeatureFlagHelper;
import com.velvera.ads.listener.AdListener;
import com.velvera.ads.listener.AdTracker;
import com.velvera.ads.model.AdInfo;
import com.velvera.ads.model.DisplayAd;
import com.velvera.ads.utils.AdConfig;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import logging.core.AdLogger;

import java.util.ArrayList;

public class BuzzPageAdLoader extends BaseDfpAdLoader {
    private static final String TAG = "BuzzPageAdLoader";

    public static final String BPAGE_STORY_UNIT = "story-bpage1";
    /**
     * Kept so that later responses carry the same body that was used to request them.
     */
    private String mAdCallBody;

    public BuzzPageAdLoader(Context context,
                            String section,
                            String currentLang,
                            int versionCode,
                            AdTracker adTracker) {
        super(context, section, currentLang, versionCode, adTracker, BPAGE_STORY_UNIT);
    }

    @Override
    void buildRequest(PublisherAdRequest.Builder builder, AdListener listener, AdInfo adInfo) {
        // Runs first so the tracker postfix is set to the empty string before any callback can
        // fire.
        mAdCallBody = buildAdCallBody(BPAGE_STORY_UNIT, TAG);
        ArrayList<String> customTemplatesIds = new ArrayList<>();
        customTemplatesIds.add("10178413"); // default content ads template id
        if (AdFeatureFlagHelper.shouldRequestDisplayCardAds()) {
            customTemplatesIds.add("11732784");
        }

        if (AdFeatureFlagHelper.shouldRequestVideoAds()) {
            customTemplatesIds.add("11753363");
        }

        // The ad call body, not the unit name, becomes the AdLoader's ad unit; the shared options
        // are applied before the tracking listener is attached.
        AdLoader.Builder builderWithIds = AdConfig.setAdOptions(createAdBuilderForIDs(listener, mAdCallBody, customTemplatesIds));
        AdLoader adLoader = createAdLoader(builderWithIds, listener, TAG);

        adLoader.loadAd(getAdRequest(builder, adInfo));
    }

    @Override
    protected void handleAdResponse(AdListener listener, NativeCustomTemplateAd customAd) {
        // The superclass tracks the impression and returns early on null; the null branch below
        // then reports the failure.
        super.handleAdResponse(listener, customAd);
        if (customAd != null) {
            switch(customAd.getCustomTemplateId()) {
                case "10178413":
                    handlePostAdResponse(customAd, listener);
                    break;
                case "11732784":
                case "11753363":
                    handleDisplayCardResponse(customAd, listener);
                    break;
                default:
                    AdLogger.e("Native ad has no template");
                    customAd.e();
                    listener.onAdFailed();
            }
        } else {
            AdLogger.e("Native ad is null");
            listener.onAdFailed();
        }
    }

    private void handlePostAdResponse(NativeCustomTemplateAd customAd, AdListener listener) {
        new UserWidgetLoader().load(customAd, mContext, BPAGE_STORY_UNIT, listener, mAdCallBody);
    }

    private void handleDisplayCardResponse(NativeCustomTemplateAd customAd, AdListener listener) {
        DisplayAd displayAd = new DisplayAd(customAd);
        // Only valid cards get the call body and unit attached and are delivered; invalid ones
        // count as failures.
        if (displayAd.isValid()) {
            displayAd.setAdCallBody(mAdCallBody);
            displayAd.setStoryUnit(mAdUnitId);
            listener.onAdLoaded(displayAd);
        } else {
            AdLogger.e("Native ad is not valid");
            customAd.e();
            listener.onAdFailed();
        }
    }

    @Override
    boolean shouldRequestAmazonBids() {
        // Always false, so this loader never requests TAM bids.
        return false;
    }
}
