/*
 * Builds and sends Google ad requests for native custom-template ads, with an optional TAM bid
 * request first. loadAd is the entry point: it either waits for TamBidLoader to return a request
 * builder or starts with an empty one, then hands the builder to the subclass's buildRequest,
 * which assembles and sends the load using buildAdCallBody, createAdBuilderForIDs, createAdLoader
 * and getAdRequest. Fill, empty, click and impression outcomes go to the shared AdTracker under
 * mAdUnitId together with mIuBodyPostFix. buildAdCallBody sets that postfix, so it has to run
 * before any of those callbacks fire. Requests built through getAdRequest get non-personalized
 * extras when the device's country is in a GDPR region.
 */
package com.velvera.ads.loader;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bidding.loader.tam.TamBidLoader;
import com.bidding.sdk.core.callback.TamBidCallback;
import com.bidding.sdk.core.config.TamConfig;
import com.velvera.ads.experiments.AdFeatureFlagHelper;
import com.velvera.ads.experiments.ProgrammaticABTest;
import com.velvera.ads.listener.AdListener;
import com.velvera.ads.listener.AdTracker;
import com.velvera.ads.model.AdInfo;
import com.velvera.ads.model.PublisherAd;
import com.velvera.ads.utils.AdConfig;
import com.velvera.ads.utils.AdUtils;
import com.velvera.consent.gdpr.region.GdprRegionChecker;
import com.velvera.toolkit.util.LocaleUtils;
import com.velvera.toolkit.util.StringUtils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.ads.formats.OnPublisherAdViewLoadedListener;

import logging.core.AdLogger;

import java.util.ArrayList;

/**
 * Subclasses pick the unit and the templates in buildRequest, and shouldRequestAmazonBids decides
 * whether loadAd tries TAM bids first.
 */
public abstract class BaseDfpAdLoader {
    public static final String TAG = "BaseDfpAdLoader";

    private AdTracker mAdTracker;
    String mAdUnitId;
    /**
     * Sent with the fill, empty, click and impression events; it is null until buildAdCallBody
     * runs and is overwritten on each call.
     */
    private String mIuBodyPostFix;
    protected Context mContext;
    private String mAdTag;
    private String mLanguagePath;
    private String mVersionCode;

    BaseDfpAdLoader(@NonNull Context context,
                    @NonNull String adTag,
                    @NonNull String languagePath,
                    int versionCode,
                    @NonNull AdTracker adTracker,
                    @NonNull String adUnitId) {
        // The application context is kept so that a long-lived loader does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
        mAdTag = AdUtils.formatAdTag(adTag);
        mLanguagePath = AdUtils.getLanguagePath(languagePath);
        // Stored as text because it is only used as the "app" targeting value.
        mVersionCode = String.valueOf(versionCode);
        mAdTracker = adTracker;
        mAdUnitId = adUnitId;
    }

    /**
     * This overload uses no postfix and the ".bfapp_android" product segment, so it also resets
     * mIuBodyPostFix to the empty string.
     */
    String buildAdCallBody(String unit, String logTag) {
        return buildAdCallBody(unit, "", ".bfapp_android", logTag);
    }

    String buildAdCallBody(String unit, String iuBodyPostFix, String product, String logTag) {
        // This is stored, not just appended, so that later tracking callbacks report the postfix
        // of the most recent request.
        mIuBodyPostFix = iuBodyPostFix;
        // Segments are concatenated with no separators except the "/" before the unit; for unit
        // "story-bpage1" with the short overload, the body is the IU body, then ".bfapp_android",
        // the language path, the formatted tag, "/" and "story-bpage1".
        String adCallBody = new StringBuilder()
                .append(AdUtils.buildIuBody())
                .append(mIuBodyPostFix)
                .append(product)
                .append(mLanguagePath)
                .append(mAdTag)
                .append("/")
                .append(unit)
                .toString();

        AdLogger.tag(logTag).d("Ad Call Body: " + adCallBody);
        return adCallBody;
    }

    /**
     * The builder is either a fresh one or the one TamBidLoader passed to its success callback;
     * implementations must send the load themselves.
     */
    abstract void buildRequest(PublisherAdRequest.Builder builder, AdListener listener, AdInfo adInfo);

    /**
     * List-valued fields are joined with commas, so CMS tags [a, b] become "a,b"; the section uses
     * the formatted ad tag, not the raw one.
     */
    PublisherAdRequest getAdRequest(@NonNull PublisherAdRequest.Builder builder, @NonNull AdInfo adInfo) {
        builder.addCustomTargeting("app", mVersionCode)
                .addCustomTargeting("bid", adInfo.getBuzzId())
                .addCustomTargeting("user", adInfo.getUser())
                .addCustomTargeting("cms_tag", TextUtils.join(",", adInfo.getCmsTags()))
                .addCustomTargeting("nsfw", adInfo.getNsfw())
                .addCustomTargeting("nbs", adInfo.getNotBrandSafe())
                .addCustomTargeting("tag", TextUtils.join(",", adInfo.getAdTags()))
                .addCustomTargeting("pos", adInfo.getPos())
                .addCustomTargeting("abtest", adInfo.getAbTestValue())
                .addCustomTargeting("section", mAdTag)
                .addCustomTargeting("dfp-keyword", AdConfig.getCustomParamQA());
        // The logged request is built before the non-personalized extras are added, so the log
        // shows only the custom targeting.
        AdUtils.logCustomParameters(builder.build());
        return setNonPersonalizedAdsIfNeeded(builder, mContext).build();
    }

    static PublisherAdRequest.Builder setNonPersonalizedAdsIfNeeded(PublisherAdRequest.Builder builder, Context context) {
        // The region is decided from the locale's country code, not from any stored consent
        // answer.
        boolean isConsentRequired = GdprRegionChecker.INSTANCE.isGdprRegion(LocaleUtils.getCountryCode(context));
        if (isConsentRequired) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, AdUtils.getNonPersonalizedAdsExtras());
            AdLogger.d("Setting non-personalized ads flag on GMA ad request.");
        }
        return builder;
    }

    AdLoader createAdLoader(AdLoader.Builder builder, final AdListener listener, String logTag) {
        // Captured once per loader so the fill callback can log total load time.
        final long startTime = System.currentTimeMillis();

        NativeAdOptions options = new NativeAdOptions.Builder()
                .a(true)
                .build();

        return builder
                .withAdListener(new com.google.android.gms.ads.AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        AdLogger.e("Failed to load ad: " + errorCode);
                        // The caller is told about the failure before the EMPTY event is tracked
                        // with the error discarded.
                        listener.onAdFailed();
                        mAdTracker.trackAdEvent(mAdUnitId, AdUtils.AdEventType.EMPTY, mIuBodyPostFix);

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        AdLogger.d("Time to load: " + String.valueOf(System.currentTimeMillis() - startTime));
                        // A fill is tracked here, but delivery to the caller happens through the
                        // template or publisher-view callbacks.
                        mAdTracker.trackAdEvent(mAdUnitId, AdUtils.AdEventType.FILL, mIuBodyPostFix);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        AdLogger.d("Ad Opened");
                    }
                })
                .withNativeAdOptions(options)
                .build();
    }

    /**
     * Registers one handler per template id; with an empty list no template handler is added. The
     * loader's unit comes from the adUnitId argument, while tracking still uses mAdUnitId.
     */
    AdLoader.Builder createAdBuilderForIDs(final AdListener listener,
                                           String adUnitId,
                                           ArrayList<String> customTemplatesIds) {
        AdLoader.Builder builder = new AdLoader.Builder(mContext, adUnitId);
        for (String customTemplateId : customTemplatesIds) {
           updateAdBuilderForCustomTemplateId(customTemplateId, builder, listener);
        }

        return builder;
    }

    private void updateAdBuilderForCustomTemplateId(String customTemplateId,
                                                    AdLoader.Builder builder,
                                                    final AdListener listener) {
        // Loads go through handleAdResponse so subclasses can override routing; clicks are only
        // tracked as CLICK events.
        builder.forCustomTemplateAd(customTemplateId,
                new NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener() {
                    @Override
                    public void onCustomTemplateAdLoaded(NativeCustomTemplateAd customAd) {
                        handleAdResponse(listener, customAd);
                    }
                },
                new NativeCustomTemplateAd.OnCustomClickListener() {
                    @Override
                    public void onCustomClick(NativeCustomTemplateAd customTemplateAd, String s) {
                        mAdTracker.trackAdEvent(mAdUnitId,
                                AdUtils.AdEventType.CLICK,
                                mIuBodyPostFix);
                    }
                });
    }

    /**
     * A null ad is ignored here without notifying the listener; overriding methods decide whether
     * to report failure. Impressions are tracked for every template except "11735052".
     */
    protected void handleAdResponse(AdListener listener, NativeCustomTemplateAd customAd) {
        if (customAd == null) {
            return;
        }

        customAd.d();

        if (!customAd.getCustomTemplateId().equals("11735052")) {
            mAdTracker.trackAdEvent(mAdUnitId,
                    AdUtils.AdEventType.IMPRESSION,
                    mIuBodyPostFix);
        }
    }

    public void loadAd(final AdListener listener, final AdInfo adInfo) {
        // The GDPR region result also feeds the TAM experiment decision.
        boolean isConsentRequired = GdprRegionChecker.INSTANCE.isGdprRegion(LocaleUtils.getCountryCode(mContext));
        // Both checks must pass; a subclass that returns false from shouldRequestAmazonBids always
        // takes the direct branch.
        if (shouldRequestAmazonBids() && ProgrammaticABTest.shouldUseTAM(isConsentRequired)) {
            new TamConfig().setTestMode(AdConfig.useTestBidsTAM());
            final long startTime = System.currentTimeMillis();
            // Slot ids are resolved before the bid call and passed as two separate slots.
            String[] ids = getSlotUUIDs();
            new TamBidLoader().loadBids(new TamBidCallback() {
                @Override
                public void onFailed() {
                    // A failed bid still continues with an empty builder, so the ad load is not
                    // lost; elapsed milliseconds go to the tracker in place of the postfix.
                    buildRequest(new PublisherAdRequest.Builder(), listener, adInfo);
                    String timeToTAMBid = String.valueOf(System.currentTimeMillis() - startTime);
                    AdLogger.d("Time to load TAM bid: " + timeToTAMBid);
                    mAdTracker.trackAdEvent(mAdUnitId,
                            AdUtils.AdEventType.TAM_BID_FAILED,
                            timeToTAMBid);
                }

                @Override
                public void onSuccess(PublisherAdRequest.Builder builder) {
                    // On success the bid loader's builder is passed on, so its contents reach the
                    // subclass's request.
                    buildRequest(builder, listener, adInfo);
                    String timeToTAMBid = String.valueOf(System.currentTimeMillis() - startTime);
                    AdLogger.d("Time to load TAM bid: " + timeToTAMBid);
                    mAdTracker.trackAdEvent(mAdUnitId,
                            AdUtils.AdEventType.TAM_BID_SUCCESS,
                            timeToTAMBid);
                }
            }, ids[0], ids[1]);
        } else {
            // Without TAM the request starts from an empty builder.
            buildRequest(new PublisherAdRequest.Builder(), listener, adInfo);
        }
    }

    /**
     * Slot UUIDs for the TAM bid request, chosen by ad unit id.
     */
    private String[] getSlotUUIDs() {
        String[] ids;

        // A null or empty id falls through to the default pair.
        if (!StringUtils.isEmpty(mAdUnitId)) {
            if (mAdUnitId.contains("promo_inline")) {
                ids = new String[]{"TAM_SLOT_UUID_PROMO_INLINE_1", "TAM_SLOT_UUID_PROMO_INLINE_2"};
            } else if (mAdUnitId.contains("quiz_ad")) {
                // Quiz units get a single slot; the second entry is null and is passed to loadBids
                // as is.
                ids = new String[]{"TAM_SLOT_UUID_QUIZ", null};
            } else {
                // Subtracting '0' maps a trailing digit to its value: "story-bpage1" gives 1 and
                // the story pair. A non-digit such as 'a' gives 49, which falls outside 1 to 3 and
                // selects the default pair.
                int lastDigit = mAdUnitId.charAt(mAdUnitId.length() - 1) - '0'; // convert char to int
                if (lastDigit >= 1 && lastDigit <= 3) {
                    ids = new String[]{"TAM_SLOT_UUID_STORY_1", "TAM_SLOT_UUID_STORY_2"};
                } else {
                    ids = new String[]{"TAM_SLOT_UUID_DEFAULT_1", "TAM_SLOT_UUID_DEFAULT_2"};
                }
            }
        } else {
            // use the default slot ids when the ad unit id is empty.
            ids = new String[]{"TAM_SLOT_UUID_DEFAULT_1", "TAM_SLOT_UUID_DEFAULT_2"};
        }

        return ids;
    }

    abstract boolean shouldRequestAmazonBids();

    void buildAdxRequest(AdLoader.Builder builder, final AdListener listener) {
        // Nothing is registered when the holdout group is active or programmatic is off, so the
        // builder is left unchanged.
        if (ProgrammaticABTest.getInHoldoutGroup() || !AdFeatureFlagHelper.shouldShowProgrammatic()) {
            return;
        }

        // "quiz_ad" is checked before "awareness"; an id containing both is treated as a quiz
        // unit.
        if (mAdUnitId.contains("quiz_ad")) {
            builder.forPublisherAdView(new OnPublisherAdViewLoadedListener() {

                @Override
                public void onPublisherAdViewLoaded(PublisherAdView publisherAdView) {
                    handlePublisherAdLoaded(listener, publisherAdView);
                }
            }, AdSize.e);
        } else if (mAdUnitId.contains("awareness")) {
            builder.forPublisherAdView(new OnPublisherAdViewLoadedListener() {
                @Override
                public void onPublisherAdViewLoaded(PublisherAdView publisherAdView) {
                    handlePublisherAdLoaded(listener, publisherAdView);
                }
            }, AdSize.a);
        } else {
            // Units that match neither case accept both sizes.
            builder.forPublisherAdView(new OnPublisherAdViewLoadedListener() {
                @Override
                public void onPublisherAdViewLoaded(PublisherAdView publisherAdView) {
                    handlePublisherAdLoaded(listener, publisherAdView);
                }
            }, AdSize.a, AdSize.e);
        }
    }

    private void handlePublisherAdLoaded(AdListener listener, PublisherAdView publisherAdView) {
        AdLogger.d("DFP publisher ad loaded: " + mAdUnitId);
        // The loaded view is wrapped with this loader's unit id so the caller knows its origin.
        listener.onAdLoaded(new PublisherAd(publisherAdView, mAdUnitId));
    }
}
