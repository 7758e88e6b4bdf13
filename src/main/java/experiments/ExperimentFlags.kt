package experiments

import app.abtest.VariantExperiment

/**
 * The article page's comments-button experiment ("comments_fab_ANDROID-8266", variants control and
 * enabled, as registered in app.abtest.ExperimentFlags). [variant] is the variant selected for this
 * install, null before one is selected.
 */
object ExperimentFlags : VariantExperiment<Any>(EnabledControlNames, { "comments_fab_ANDROID-8266" }) {
    fun variant(): String? = selectedVariantName
}
