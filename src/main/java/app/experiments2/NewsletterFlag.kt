/*
 * Returns a fixed string for every ExperimentFlags value, without reading it; one shared instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class NewsletterFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "enable_BFP_newsletter_BF-16563"
    }

    companion object {
        val instance = NewsletterFlag()
    }
}
