package com.velvera.ads.experiments;

import com.velvera.experiments.ExperimentHelper;
import com.velvera.experiments.FeatureFlag;

/** Programmatic A/B Test that holds out a group of users from ads.
 */

public final class ProgrammaticABTest {
    public static final ProgrammaticABTest INSTANCE = new ProgrammaticABTest();

    /**
     * TAG uses the class literal, so it does not depend on INSTANCE being initialised first.
     */
    private static final String TAG = ProgrammaticABTest.class.getSimpleName();
    private static final ExperimentHelper experimentHelper =
            new ExperimentHelper.ExperimentBuilder("ADSGROUP-419-programmatic-holdout", TAG)
                    .addVariant("control")
                    .addVariant("ads_disabled")
                    .build();
    /**
     * Decided once at class load and fixed for the process.
     */
    private static final boolean inHoldoutGroup =
            "ads_disabled".equals(experimentHelper.getSelectedVariant());

    private ProgrammaticABTest() {
    }

    /**
     * Whether or not TAM should be used. EU and non EU users are checked against
     * separate flags; users in the holdout group never use it.
     */
    public static final boolean shouldUseTAM(boolean userIsEUNotEU) {
        // Users in the holdout group return false without any flag being read. Otherwise only the
        // flag matching userIsEUNotEU decides the result.
        boolean useTAM = false;

        if (!inHoldoutGroup) {
            // Enable EU and non EU with 2 different flags
            if (userIsEUNotEU) {
                FeatureFlag flag = new FeatureFlag.FeatureToggleBuilder("tam_ads_EU_ANDROID-6380", TAG).build();
                useTAM = flag.isEnabled();
            }

            if (!userIsEUNotEU) {
                FeatureFlag flag = new FeatureFlag.FeatureToggleBuilder("tam_ads_non_EU_ANDROID-6380", TAG).build();
                useTAM = flag.isEnabled();
            }
        }

        return useTAM;
    }

    /**
     * Are we hiding ads from this user?
     */
    public static final boolean getInHoldoutGroup() {
        return inHoldoutGroup;
    }
}
