package com.velvera.ads.experiments;

import com.velvera.experiments.ExperimentHelper;

/**
 * Feed A/B test for Pre-Roll Ads.
 */

public final class FeedPreRollAdsTest {
    /**
     * INSTANCE must be initialised before TAG, which reads its class. Keep this declaration first.
     */
    public final static FeedPreRollAdsTest INSTANCE = new FeedPreRollAdsTest();

    private static final String TAG = INSTANCE.getClass().getSimpleName();
    private static final ExperimentHelper experimentHelper = new ExperimentHelper.ExperimentBuilder("ADSGROUP-162_pre_roll_all_videos_android_v2", TAG)
            .addVariant("control")
            .addVariant("tap_to_play_no_ads")
            .addVariant("tap_to_play_with_ads")
            .build();

    /**
     * The variant is read once at class load, so these values stay fixed for the life of the
     * process. If the selected variant matches none of the names, all three are false.
     */
    private static final boolean shouldShowPreRollAds = "tap_to_play_with_ads".equals(experimentHelper.getSelectedVariant());
    private static final boolean isControl = "control".equals(experimentHelper.getSelectedVariant());
    /**
     * True for both tap-to-play variants, so it is also true whenever getShouldShowPreRollAds is
     * true.
     */
    private static final boolean isTapToPlay = "tap_to_play_with_ads".equals(experimentHelper.getSelectedVariant()) || "tap_to_play_no_ads".equals(experimentHelper.getSelectedVariant());

    private FeedPreRollAdsTest() {
    }

    /**
     * Tracks whether or not users are in one of the tap-to-play variants, with or without ads.
     * (AdsGroup-162, tap_to_play_with_ads or tap_to_play_no_ads)
     */
    public static final boolean isTapToPlay() {
        return isTapToPlay;
    }

    /**
     * Tracks whether or not users are in the control group.
     * (AdsGroup-162, control)
     */
    public static final boolean isControl() {
        return isControl;
    }

    /**
     * Tracks whether or not users should see Pre-Roll Ads on all Videos.
     * (AdsGroup-162, tap_to_play_with_ads)
     */
    public static final boolean getShouldShowPreRollAds() {
        return shouldShowPreRollAds;
    }
}
