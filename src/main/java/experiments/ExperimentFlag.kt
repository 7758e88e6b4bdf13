package experiments

import app.abtest.BooleanExperiment

/**
 * The feed's featured-stories switch: the one feature flag of ExperimentFlags that no other flag
 * class reads ("feature-new-user-ANDROID-8227"); on when its variant is selected for this install.
 */
object ExperimentFlag {
    private val experiment: BooleanExperiment =
        BooleanExperiment.BooleanBuilder("feature-new-user-ANDROID-8227", ExperimentFlag::class.java.simpleName).build()

    fun isEnabled(): Boolean = experiment.isEnabled()
}
