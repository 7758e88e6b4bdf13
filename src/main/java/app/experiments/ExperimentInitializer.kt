/*
 * Loads the defined experiment flags into the shared ExperimentManager at startup, but only when
 * the cached experiments are stale. initExperiments reads the cached timestamp from default shared
 * preferences, creating that handle first if the manager has none. When the cache is at least an
 * hour old, it restarts timing, resets the cache, adds the experiments under the manager's lock,
 * registers a timing callback and starts a sync. onInit does nothing.
 */
package app.experiments

import android.preference.PreferenceManager
import app.abtest.ExperimentFlags
import app.welbevel.ExperimentManager
import app.timing.InitTimingLogger
import app.ui2.AffiliateExperimentsCallback
import com.velvera.android.BuzzFeedApplication
import com.velvera.androidabframework.data.Experiment

/**
 * Application lifecycle hook that loads the defined experiments into the experiment manager.
 *
 * @property application The BuzzFeedApplication instance.
 */
class ExperimentInitializer(
    val application: BuzzFeedApplication
) : BuzzFeedApplication.AppLifecycle() {

    override fun onInit() {}

    override fun initExperiments() {
        val manager = ExperimentManager.instance
        val experimentMap = ExperimentFlags.experiments
        // A null flags map fails with IllegalArgumentException before preferences are touched.
        if (experimentMap == null) {
            throw IllegalArgumentException("definedExperimentMap parameter cannot be null")
        }
        // An existing preferences instance is kept; the !! on the next statement relies on this
        // assignment.
        if (manager.preferences == null) {
            manager.preferences = PreferenceManager.getDefaultSharedPreferences(application)
        }
        // A missing key yields 0, so on first run the elapsed time is the whole epoch value and a
        // reload always happens.
        manager.cachedTimestamp = manager.preferences!!.getLong("key_cached_timestamp", 0L)
        // Reload only once the cached experiments are at least an hour old
        if (System.currentTimeMillis() - manager.cachedTimestamp >= 3600000L) {
            // Example: a timestamp 59 minutes old gives 3,540,000 < 3,600,000 and skips the
            // reload; at 60 minutes it reloads. This same timing object is later handed to the
            // callback.
            val timing = manager.timing
            timing.startTime = System.currentTimeMillis()
            timing.duration = 0L
            manager.resetCache(application)
            // Holding the manager's monitor keeps this addition from interleaving with other code
            // synchronized on the manager; a null list adds nothing.
            synchronized(manager) {
                val experiments = Experiment.experimentListFromDefinedExperimentMap(experimentMap)
                if (experiments != null) {
                    manager.addExperiments(experiments)
                }
            }
            // The listener is registered before syncExperiments, so it is in place when the sync
            // starts.
            manager.addListener(AffiliateExperimentsCallback(timing))
            manager.syncExperiments(application)
            return
        }
        System.currentTimeMillis()
        InitTimingLogger.instance
    }
}
