/*
 * Turns each rollout assignment into a CrashlyticsRolloutValue and updates the rollouts store with
 * the result. Only when the store reports a change does it queue a RolloutsUpdateTask on the
 * controller's worker, carrying the store's current list.
 */
package app.crashlytics

import android.util.Log
import metadata.CrashlyticsRolloutValue
import metadata.RolloutsMetadata
import metadata.RolloutsUpdateTask
import rollouts.RolloutsState
import rollouts.RolloutsStateSubscriber

class RolloutsStateUpdater(val rolloutsController: RolloutsMetadata) : RolloutsStateSubscriber {
    
    override fun onRolloutsStateChanged(rolloutsState: RolloutsState) {
        val assignments = rolloutsState.rolloutAssignments.map { assignment ->
            val rolloutId = assignment.getRolloutId()
            val parameterKey = assignment.getParameterKey()
            var parameterValue = assignment.getParameterValue()
            val variantId = assignment.getVariantId()
            val templateVersion = assignment.getTemplateVersion()
            // Parameter values longer than 256 characters are cut off
            if (parameterValue.length > 256) {
                parameterValue = parameterValue.substring(0, 256)
            }
            CrashlyticsRolloutValue(
                rolloutId,
                parameterKey,
                parameterValue,
                variantId,
                templateVersion
            )
        }
        // Holding the store's lock keeps the update and the following read together, so the queued
        // task gets the list this update produced.
        synchronized(rolloutsController.rolloutsStore) {
            if (rolloutsController.rolloutsStore.update(assignments)) {
                val list = rolloutsController.rolloutsStore.getRollouts()
                rolloutsController.worker.submit(RolloutsUpdateTask(rolloutsController, list))
            }
        }
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Updated Crashlytics Rollout State", null)
        }
    }
}
