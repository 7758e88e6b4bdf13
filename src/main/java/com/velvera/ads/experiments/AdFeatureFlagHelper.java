package com.velvera.ads.experiments;

import com.velvera.experiments.FeatureFlag;

/**
 * Helper class to make feature flag checks easier.
 */

public final class AdFeatureFlagHelper {
    /**
     * INSTANCE must stay declared before TAG. TAG is read from INSTANCE during static
     * initialisation, and reordering the two would throw a NullPointerException.
     */
    public static final AdFeatureFlagHelper INSTANCE = new AdFeatureFlagHelper();

    private final static String TAG = INSTANCE.getClass().getSimpleName();

    private AdFeatureFlagHelper() {
    }

    public final String getTAG() {
        return TAG;
    }

    /**
     * Whether or not we should show programmatic ads
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static final boolean shouldShowProgrammatic() {
        FeatureFlag flag = new FeatureFlag.FeatureToggleBuilder("ADSGROUP-869-programmatic-ads-flag", TAG).build();
        return flag.isEnabled();
    }

    /**
     * Whether or not we should show AwarenessAds
     */
    public static final boolean shouldShowAwarenessAds() {
        FeatureFlag flag = new FeatureFlag.FeatureToggleBuilder("ADSGROUP-872-awareness-feature-flag", TAG).build();
        return flag.isEnabled();
    }

    /**
     * Whether or not we should show FullWidthPostAds
     */
    public static final boolean shouldShowFullWidthPostAds() {
        FeatureFlag flag = new FeatureFlag.FeatureToggleBuilder("ADSGROUP-901-full-width-post-ad-feature-flag", TAG).build();
        return flag.isEnabled();
    }

    /**
     * Whether or not we should request the Display Card Ad
     */
    public static final boolean shouldRequestDisplayCardAds() {
        FeatureFlag flag = new FeatureFlag.FeatureToggleBuilder("ADSGROUP-873-display_card_ads_feature_flag", TAG).build();
        return flag.isEnabled();
    }

    /**
     * Whether or not we should request Video Ads
     */
    public static final boolean shouldRequestVideoAds() {
        FeatureFlag flag = new FeatureFlag.FeatureToggleBuilder("ADSGROUP-875-video_ads_feature_flag", TAG).build();
        return flag.isEnabled();
    }

    /**
     * Whether or not we should show Pop Quiz Ad
     */
    public static final boolean shouldShowPopQuizAd() {
        FeatureFlag flag = new FeatureFlag.FeatureToggleBuilder("ADSGROUP-874-pop-quiz-feature-flag", TAG).build();
        return flag.isEnabled();
    }

}
