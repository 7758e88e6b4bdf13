package app.experiments

import app.abtest.NamedExperiment
import app.experiments2.NewsletterFlag

/** The article's newsletter sign-up unit ("enable_BFP_newsletter_BF-16563"): on when its variant is selected. */
object ExperimentFlagsBuzz {
    private val experiment = object : NamedExperiment<Any>(NewsletterFlag.instance) {}

    fun isEnabled(): Boolean = experiment.isEnabled()
}
