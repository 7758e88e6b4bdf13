/*
 * Declares the app's experiment definitions in one object: an init block fills a
 * DefinedExperimentMap builder with plain on/off flags and with experiments that carry named
 * variants, and exposes the map built from it as experiments. Flags are made two ways, through
 * FeatureFlagBuilder(...).build() and through DefinedExperiment.createFeatureFlag(...), and both
 * kinds go through the same addDefinedExperiment call. Two lazily created BooleanExperiment
 * properties wrap NamedExperiment, whose constructor hands this object to a name provider, so
 * reading either one first starts this object's initialisation if it has not yet run.
 */
package app.abtest

import com.velvera.androidabframework.data.DefinedExperiment
import com.velvera.androidabframework.data.DefinedExperiment.ExperimentBuilder
import com.velvera.androidabframework.data.DefinedExperiment.FeatureFlagBuilder
import com.velvera.androidabframework.data.DefinedExperimentMap

/**
 * As a Kotlin object, its init block runs once, on first access, and every caller sees the same
 * experiments value.
 */
object ExperimentFlags {
    /**
     * Has no initializer, so it must be assigned inside init before the block ends or the code
     * does not compile.
     */
    val experiments: DefinedExperimentMap

    /**
     * Finishes before any member of the object reaches a caller, so experiments is already set
     * when anyone reads it.
     */
    init {
        // The builder is local to init, so nothing outside this block can add definitions to it.
        val builder = DefinedExperimentMap.Builder()
        // The map is taken from the builder before the experiments are registered on it.
        experiments = builder.build()
        // A plain flag is built from its name alone with no variants listed; entries with variants
        // use ExperimentBuilder instead.
        builder.addDefinedExperiment(
            FeatureFlagBuilder("ADSGROUP-869-programmatic-ads-flag").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("ADSGROUP-872-awareness-feature-flag").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("ADSGROUP-901-full-width-post-ad-feature-flag").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("ADSGROUP-873-display_card_ads_feature_flag").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("ADSGROUP-875-video_advertisement_feature_flag").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("tam_ads_non_EU_ANDROID-6380").build(),
        )

        builder.addDefinedExperiment(
            FeatureFlagBuilder("bpage_sticky_ads_ANDROID-7709").build(),
        )

        builder.addDefinedExperiment(
            FeatureFlagBuilder("quiz_ad_banner_top_ANDROID-7601").build(),
        )

        builder.addDefinedExperiment(
            FeatureFlagBuilder("quiz_ad_banner_inline_ANDROID-7601").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("multi-tam-ANDROID-7857").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("enable_dynamic_bpage_ads-7066").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("story_ads_ANDROID-7143").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("enable_ads_open_measurement-7066").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("android_disable_comscore_ANDROID-5822").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("quiz_recirc_ANDROID-7814").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("trending_products_ANDROID_7768").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("gift-guide-feed-ANDROID-7763").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("wishlist-ANDROID-7887").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("quiz_party-ANDROID-8188").build(),
        )
        // Unlike the flags, this experiment lists its variants explicitly: two of them, control
        // then enabled.
        builder.addDefinedExperiment(
            ExperimentBuilder("article_recirc_ANDROID_8057")
                .addVariant("control")
                .addVariant("enabled")
                .build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("icymi_ANDROID-8190").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("feature-new-user-ANDROID-8227").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("quiz_host_ANDROID-8203").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("trivia_results_ANDROID-8256_v2").build(),
        )
        builder.addDefinedExperiment(
            FeatureFlagBuilder("enable_product_subbuzz_ANDROID-8322").build(),
        )
        builder.addDefinedExperiment(
            ExperimentBuilder("comments_fab_ANDROID-8266")
                .addVariant("control")
                .addVariant("enabled")
                .build(),
        )
        // From here on every plain flag is made with the factory
        // DefinedExperiment.createFeatureFlag, which takes the name directly.
        builder.addDefinedExperiment(
            DefinedExperiment.createFeatureFlag("shopping-latest-gift-guide-ANDROID-8471"),
        )
        builder.addDefinedExperiment(
            DefinedExperiment.createFeatureFlag("enable-shopping-featured-stories-ANDROID-8507"),
        )
        builder.addDefinedExperiment(
            DefinedExperiment.createFeatureFlag("shopping-search-ANDROID-8664"),
        )
        // Adds its variants in the order enabled then control, the reverse of the two-variant
        // experiments above.
        builder.addDefinedExperiment(
            ExperimentBuilder("shopping-preference-ANDROID-8818")
                .addVariant("enabled")
                .addVariant("control")
                .build(),
        )
        // The only entry that enables a payload, and the only one with more than two variants:
        // control plus three model variants.
        builder.addDefinedExperiment(
            ExperimentBuilder("shopping-feed-optimization-ANDROID-7885")
                .withPayloadEnabled(true)
                .addVariant("control")
                .addVariant("model_variant_internal")
                .addVariant("model_variant_thompson")
                .addVariant("model_variant_randomized")
                .build(),
        )
        builder.addDefinedExperiment(
            DefinedExperiment.createFeatureFlag("disable_nielsen_ANDROID-8663"),
        )
        builder.addDefinedExperiment(
            DefinedExperiment.createFeatureFlag("myComments-ANDROID-8666"),
        )
        builder.addDefinedExperiment(
            DefinedExperiment.createFeatureFlag("enable-auth0-login-BR-3439"),
        )
        builder.addDefinedExperiment(
            DefinedExperiment.createFeatureFlag("disable_prebid-BR-3357"),
        )
        builder.addDefinedExperiment(
            DefinedExperiment.createFeatureFlag("disable_live_ramp-BR-3549"),
        )
        builder.addDefinedExperiment(
            DefinedExperiment.createFeatureFlag("disable_prebid_fix-BF-13126"),
        )
        builder.addDefinedExperiment(
            DefinedExperiment.createFeatureFlag("enable_enhanced_webviews-BF-15932"),
        )
        // Uses variant_1 rather than enabled as its non-control variant name.
        builder.addDefinedExperiment(
            ExperimentBuilder("ad_density_v2_BF-16631")
                    .addVariant("control")
                    .addVariant("variant_1")
                    .build()
        )
        builder.addDefinedExperiment(
            DefinedExperiment.createFeatureFlag("enable_enhanced_webview_quizzes_BF-16334"),
        )
        // Last registration; the lazy properties below are built only when first read, not as part
        // of this block.
        builder.addDefinedExperiment(
                DefinedExperiment.createFeatureFlag("enable_BFP_newsletter_BF-16563")
        )
    }

    /** The identity (selmeMex) experiment, named by [app.experiments2.SelmeMexFlag]. */
    val selmeMexExperiment: BooleanExperiment by lazy { object : NamedExperiment<Any>(app.experiments2.SelmeMexFlag.instance) {} }
    /** The sticky banner of the article page, named by [app.experiments2.BpageStickyAdsFlag]. */
    val STICKY_AD: BooleanExperiment by lazy { object : NamedExperiment<Any>(app.experiments2.BpageStickyAdsFlag.instance) {} }
}
