/*
 * Finds the foreground activity by reflection. It reads the process's ActivityThread and walks its
 * mActivities map of activity records. It returns the activity of the first record whose paused
 * field is false. It returns null when every record is paused or when the field can't be read as a
 * Map. The reflective lookups are not wrapped in a try block, so a missing class, method or field
 * throws to the caller.
 */
package app.utils

import android.annotation.SuppressLint
import android.app.Activity

internal object ActivityFinder {
    @SuppressLint("PrivateApi")
    fun findCurrentActivity(): Activity? {
        val activityThreadClass = Class.forName("android.app.ActivityThread")
        val activityThreadMethod = activityThreadClass.getMethod("currentActivityThread")
        // currentActivityThread is static, so invoke gets null as its receiver.
        val activityThread = activityThreadMethod.invoke(null)

        val activitiesField = activityThreadClass.getDeclaredField("mActivities")
        activitiesField.isAccessible = true

        @Suppress("UNCHECKED_CAST") val activities = activitiesField.get(activityThread) as? Map<Any, Any>

        // The first activity record that is not paused holds the current activity
        activities?.values?.forEach { activityRecord ->
            val recordClass = activityRecord.javaClass

            val pausedField = recordClass.getDeclaredField("paused")
            pausedField.isAccessible = true
            val isPaused = pausedField.getBoolean(activityRecord)

            if (!isPaused) {
                val activityField = recordClass.getDeclaredField("activity")
                activityField.isAccessible = true
                return activityField.get(activityRecord) as Activity
            }
        }
        return null
    }
}
