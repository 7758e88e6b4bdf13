package featureflags

import app.abtest.ExperimentFlags
import app.abtest.NamedExperiment

/** Feature switches of the quiz flow, each one an experiment the app defines ([ExperimentFlags]); off unless turned on. */
enum class FeatureFlag(val key: String) {
    QUIZ_ADS("quiz_ads");

    fun isEnabled(): Boolean = isExperimentEnabled(key)
}

/** Options of the quiz results screen. */
enum class ResultFeatureFlag(val key: String) {
    ASYNC_BUTTON("quiz_async_button"),
    MODERN_VH("quiz_modern_results");

    fun isEnabled(): Boolean = isExperimentEnabled(key)
}

/** The ad banner above the quiz flow. */
object QuizBannerFlag {
    fun isEnabled(): Boolean = isExperimentEnabled("quiz_banner")
}

/** The trivia results screen with its score graph (the defined experiment trivia_results). */
object TriviaResultsFlag {
    fun isEnabled(): Boolean = isExperimentEnabled("trivia_results_ANDROID-8256_v2")
}

internal fun isExperimentEnabled(name: String): Boolean =
    object : NamedExperiment<Any>({ name }) {}.isEnabled()

/** Quiz posts open in the native quiz flow instead of their web page (the defined experiment quiz_host). */
object QuizHostFlag {
    fun isEnabled(): Boolean = isExperimentEnabled("quiz_host_ANDROID-8203")
}
