package com.velvera.ads.loader;

import android.content.Context;

import com.velvera.ads.experiments.AdFeatureFlagHelper;
import com.velvera.ads.listener.AdListener;
import com.velvera.ads.listener.AdTracker;
import com.velvera.ads.model.AdInfo;
import com.velvera.ads.model.DisplayAd;
import com.velvera.ads.model.PopQuizAd;
import com.velvera.ads.utils.AdConfig;
import com.velvera.ads.utils.AdUtils;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import util.logging.AdLogger;

import java.util.ArrayList;

/**
 * Responsible for fetching ads from Google Doubleclick for Publishers API and building the ad
 * model that matches the custom template returned.
 */
public class ProgrammaticAdLoader extends BaseDfpAdLoader {

    private static final String TAG = "ProgrammaticAdLoader";

    /**
     * Overwritten by every buildRequest and read again when a response arrives, so all requests on
     * one instance share the latest call body.
     */
    private String mAdCallBody;
    private String mAdUnitId;

    public ProgrammaticAdLoader(Context context, String adUnitId, String edition,
                                String versionCode, int adsLoaded, AdTracker tracker) {
        super(context, edition, versionCode, adsLoaded, tracker, adUnitId);
        this.mAdUnitId = adUnitId;
    }

    @Override
    void buildRequest(PublisherAdRequest.Builder builder, AdListener listener, AdInfo adInfo) {
        // Template Ids that we expect to receive ad responses from.
        ArrayList<String> dfpTemplateIds = new ArrayList<>();
        // Each template ID requested here needs a matching case in handleAdResponse. An unmatched
        // ID falls to handleUnknownAdResponse, which destroys the ad and reports a failure.
        if (AdFeatureFlagHelper.shouldRequestDisplayCardAds()) {
            dfpTemplateIds.add("11732784");
        }

        if (AdFeatureFlagHelper.shouldRequestVideoAds()) {
            dfpTemplateIds.add("11753363");
        }

        if (AdFeatureFlagHelper.shouldShowPopQuizAd()) {
            dfpTemplateIds.add("11735052");
        }

        if (AdFeatureFlagHelper.shouldShowFullWidthPostAds()) {
            dfpTemplateIds.add("10178413");
        }

        AdUtils.logTemplateIds(dfpTemplateIds);

        // Must be set before createAdBuilderForIDs, which takes the call body, and before any
        // response handler reads the field.
        mAdCallBody = buildAdCallBody(adInfo.getPos(), TAG);
        PublisherAdRequest request = getAdRequest(builder, adInfo);

        AdLoader.Builder adBuilder = createAdBuilderForIDs(listener, mAdCallBody, dfpTemplateIds);

        buildAdxRequest(adBuilder, listener);

        AdLoader.Builder newAdBuilder = AdConfig.setAdOptions(adBuilder);
        AdLoader adLoader = createAdLoader(newAdBuilder, listener, TAG);
        adLoader.loadAd(request);
    }

    @Override
    protected void handleAdResponse(AdListener listener, NativeCustomTemplateAd nativeAd) {
        // super runs first for every response, including a null ad, which this method then
        // ignores.
        super.handleAdResponse(listener, nativeAd);
        if (nativeAd != null) {
            String templateId = nativeAd.getCustomTemplateId();
            switch (templateId) {
                case "11732784":
                case "11753363":
                    handleDisplayCardResponse(nativeAd, listener);
                    break;
                case "10178413":
                    handlePostAdResponse(nativeAd, listener);
                    break;
                case "11735052":
                    handlePollAdResponse(nativeAd, listener);
                    break;
                default:
                    handleUnknownAdResponse(listener, nativeAd);
                    break;
            }
        }
    }

    private void handleUnknownAdResponse(AdListener listener, NativeCustomTemplateAd nativeAd) {
        AdLogger.debug(
                new Throwable("Unknown DFP Template ID returned from ad request!"),
                "Collapsing ad cell due to unknown template id: " + nativeAd.getCustomTemplateId());
        nativeAd.destroy();
        listener.onAdFailed();
    }

    @Override
    boolean shouldRequestAmazonBids() {
        return true;
    }

    /**
     * We construct the poll ad model object and hand it off to the listener.
     *
     * @param nativeAd  The ad that was returned with details regarding this specific ad.
     * @param listener  The ad listener that we are hooking into to provide an easy callback to the
     *                  presenter object.
     */
    private void handlePollAdResponse(NativeCustomTemplateAd nativeAd, AdListener listener) {
        PopQuizAd popQuizAd = new PopQuizAd(nativeAd);
        listener.onAdLoaded(popQuizAd);
    }

    private void handlePostAdResponse(NativeCustomTemplateAd ad, AdListener listener) {
        // The user widget loader fetches the payload needed to construct the post ad.
        UserWidgetLoader widgetLoader = new UserWidgetLoader();
        widgetLoader.load(ad, mContext, mAdUnitId, listener, mAdCallBody);
    }

    /**
     * Builds a display ad and hands it to the listener if it is valid. Otherwise the ad is
     * destroyed and the listener is notified of the failure.
     *
     * @param ad            The ad returned from the DFP callback.
     * @param adListener    The ad listener that we use to notify the success/failure of our load.
     */
    private void handleDisplayCardResponse(NativeCustomTemplateAd ad,
                                             AdListener adListener) {
        DisplayAd displayAd = new DisplayAd(ad);

        // onAdLoaded runs before setAdCallBody, so the call body is not yet set on the ad during
        // that callback.
        if (displayAd.isValid()) {
            adListener.onAdLoaded(displayAd);
            displayAd.setAdCallBody(mAdCallBody);
        } else {
            AdLogger.error("Display ad is not valid");
            ad.destroy();
            adListener.onAdFailed();
        }
    }
}
