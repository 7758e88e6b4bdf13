package app.experiments2

import app.abtest.BooleanExperiment
import app.abtest.ExperimentFlags

/**
 * Switches read by name (Experiments.browserLogout.isEnabled()).
 */
object Experiments {
    /** Sign-out also ends the browser session: the SelmeMex experiment, as the launcher's logout reads it. */
    val browserLogout: BooleanExperiment get() = ExperimentFlags.selmeMexExperiment
}
