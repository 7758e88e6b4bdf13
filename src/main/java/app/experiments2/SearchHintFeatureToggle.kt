package app.experiments2

import app.abtest.NamedExperiment

/**
 * The shopping-search feature flag ("shopping-search" experiment, key from ShoppingSearchFlag):
 * when on, shopping searches go to the commerce search and the search box shows its hint.
 */
class SearchHintFeatureToggle : NamedExperiment<SearchHintFeatureToggle>(ShoppingSearchFlag.instance) {
    companion object {
        @JvmStatic
        val instance = SearchHintFeatureToggle()

        fun isEnabled(): Boolean = instance.isEnabled()
    }
}
