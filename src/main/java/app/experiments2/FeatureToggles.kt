package app.experiments2

/** The feature switches read by name (FeatureToggles.searchHint.isEnabled()). */
object FeatureToggles {
    /** The shopping search hint and its tooltip. */
    val searchHint: SearchHintFeatureToggle get() = SearchHintFeatureToggle.instance
}
