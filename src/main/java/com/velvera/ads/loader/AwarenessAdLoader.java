/*
 * Requests the awareness ad unit through the base DFP loader. buildRequest builds a call body that
 * depends on the branded flag, asks for two custom template IDs, adds an AdX request and starts
 * the load. handleAdResponse wraps the reply in an AwarenessAd and reports it as loaded or failed.
 * mAdCallBody links the two methods, so setIsBranded must be called before buildRequest to take
 * effect.
 */
package com.velvera.ads.loader;

import android.content.Context;

import com.velvera.ads.listener.AdListener;
import com.velvera.ads.listener.AdTracker;
import com.velvera.ads.model.AdInfo;
import com.velvera.ads.model.AdUnitPosition;
import com.velvera.ads.model.AwarenessAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.f_2;


import java.util.ArrayList;
import logging.Logger2;

public class AwarenessAdLoader extends BaseDfpAdLoader {
    private static final String TAG = "AwarenessAdLoader";

    private static final String DFP_TEMPLATE_ID_1 = "10251013";
    private static final String DFP_TEMPLATE_ID_2 = "11737911";

    public static final String AWARENESS_AD_UNIT = "awareness";
    private static final String IU_BODY_BASE_POSTFIX_AWARENESS = ".awareness";
    private static final String IU_ZONE_PARTNER_AWARENESS = "partner/";
    private static final String IU_BODY_BASE_POSTFIX_BRANDED_AWARENESS = ".partner";

    /**
     * Written by buildRequest and read by handleAdResponse, so a reply carries the body from the
     * most recent request.
     */
    private String mAdCallBody;

    private boolean mIsBranded = false;


    public AwarenessAdLoader(Context context,
                      String iUBase,
                      String prevIUAppend,
                      int position,
                      AdTracker tracker) {
        
        // Fixes this loader to the awareness unit position, whatever position the caller passes.
        super(context, iUBase, prevIUAppend, position, tracker, AdUnitPosition.AWARENESS_UNIT.getPos());
    }

    /**
     * Sets up the AdCall parameters for fetching the Awareness Ad
     */
    @Override
    void buildRequest(PublisherAdRequest.Builder builder, AdListener loaderCallback, AdInfo adInfo) {
        // Default path: unit "awareness" with ".awareness" and ".bfapp_android". Branded path:
        // "partner/awareness" with ".partner" and ".mobileapp".
        if (!mIsBranded) {
            mAdCallBody = buildAdCallBody(AWARENESS_AD_UNIT, IU_BODY_BASE_POSTFIX_AWARENESS, ".bfapp_android", TAG);
        } else {
            mAdCallBody = buildAdCallBody(IU_ZONE_PARTNER_AWARENESS + AWARENESS_AD_UNIT, IU_BODY_BASE_POSTFIX_BRANDED_AWARENESS, ".mobileapp", TAG);
        }

        // Both template IDs go into one builder, so a reply may match either template.
        ArrayList<String> dfpTemplateIds = new ArrayList<>();
        dfpTemplateIds.add(DFP_TEMPLATE_ID_1);
        dfpTemplateIds.add(DFP_TEMPLATE_ID_2);
        Logger2.debug("Requesting Awareness Ad for template IDs: " + DFP_TEMPLATE_ID_1 + ", " + DFP_TEMPLATE_ID_2);

        AdLoader.Builder adBuilder = createAdBuilderForIDs(loaderCallback, mAdCallBody, dfpTemplateIds);
        PublisherAdRequest adRequest = getAdRequest(builder, adInfo);

        // Setup the AdX request
        buildAdxRequest(adBuilder, loaderCallback);

        createAdLoader(adBuilder, loaderCallback, TAG).loadAd( adRequest );
    }

    /**
     * Overrides the base class to build an AwarenessAd object from the response
     */
    @Override
    protected void handleAdResponse(AdListener loaderCallback, f_2 ad) {
        // The base handling runs first. After that, this override decides between loaded and
        // failed.
        super.handleAdResponse(loaderCallback, ad);

        AwarenessAd awarenessAd = new AwarenessAd(ad);

        // Invalid replies are reported as failures and are never passed on.
        if (awarenessAd.isValid()) {
            awarenessAd.setAdCallBody(mAdCallBody);
            loaderCallback.onAdLoaded( awarenessAd );
        } else {
            loaderCallback.onAdFailed();
        }
    }

    public void setIsBranded(boolean isBranded) { mIsBranded = isBranded; }

    /**
     * Always true, so awareness requests always say yes to the Amazon bid check.
     */
    @Override
    boolean shouldRequestAmazonBids() { return true; }
}
