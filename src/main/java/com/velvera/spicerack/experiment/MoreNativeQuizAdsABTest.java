/*
 * Singleton wrapper around an experiment with a control variant and a treatment variant.
 * showMultipleAds is true only when the helper reports the treatment variant, and the null-safe
 * comparison makes a null variant yield false.
 */
package com.velvera.spicerack.experiment;

import kotlin.jvm.internal.Intrinsics;

import com.velvera.abtest.ExperimentHelper;

public final class MoreNativeQuizAdsABTest {

    public static final MoreNativeQuizAdsABTest INSTANCE = new MoreNativeQuizAdsABTest();

    private static final String TAG = MoreNativeQuizAdsABTest.class.getSimpleName();

    private static final ExperimentHelper experimentHelper = new ExperimentHelper.Builder("more_native_quiz_ads_ADSGROUP-456",
            TAG)
            .addVariant("control")
            .addVariant("more_native_quiz_ads")
            .build();

    private MoreNativeQuizAdsABTest() {
    }

    public static final boolean showMultipleAds() {
        return Intrinsics.areEqual(experimentHelper.getVariant(), "more_native_quiz_ads");
    }
}
