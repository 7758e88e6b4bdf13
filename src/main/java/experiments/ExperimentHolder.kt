package experiments

import app.abtest.BooleanExperiment
import app.abtest.NamedExperiment
import app.abtest.VariantExperiment2
import java.util.function.Supplier

/** Experiments of the article page's native list. */
object ExperimentHolder {

    private val adDensity: VariantExperiment2 =
        VariantExperiment2.VariantBuilder("ad_density_v2_BF-16631", ExperimentHolder::class.java.simpleName).apply {
            addVariant("control")
            addVariant("variant_1")
        }.build()

    /** How native ads are placed while scrolling: the selected variant name ("control" or "variant_1"). */
    val veltaDorAdPlacementMode: Supplier<String?> = Supplier { adDensity.selectedVariantName }

    /** Ads placed dynamically below the title while the article scrolls. */
    val dynamicBpageAds: BooleanExperiment by lazy { object : NamedExperiment<Any>({ "enable_dynamic_bpage_ads-7066" }) {} }
}

/** True when the dynamic article ads flag is on. */
fun isVeltaDorAdScrollEnabled(): Boolean = ExperimentHolder.dynamicBpageAds.isEnabled
