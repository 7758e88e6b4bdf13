/*
 * Describes the running processes that share this app's UID as ProcessDetails records. A record is
 * marked as the default process when its name equals the application's own process name.
 * createProcessInfo builds a single record that is never marked as the default.
 */
package app.crashlytics

import android.app.ActivityManager
import android.content.Context
import report.ProcessDetails

object ProcessUtils {
    
    fun getAppProcesses(context: Context): ArrayList<ProcessDetails> {
        val currentUid = context.applicationInfo.uid
        val currentProcess = context.applicationInfo.processName
        // If the service is missing or returns no list, the result is an empty list.
        val runningAppProcesses = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.runningAppProcesses
            ?: emptyList()
        return runningAppProcesses.filterNotNull().filter { it.uid == currentUid }.map {
            ProcessDetails.Builder().apply {
                // A single process with a null name makes the whole call throw.
                processName = it.processName ?: throw NullPointerException("Null processName")
                pid = it.pid
                importance = it.importance
                defaultProcess = it.processName == currentProcess
            }.build()
        } as ArrayList<ProcessDetails>
    }
    
    /**
     * Importance defaults to 0 when the caller gives none.
     */
    fun createProcessInfo(pid: Int, processImportance: Int = 0, processName: String): ProcessDetails =
        ProcessDetails.Builder().apply {
            this.processName = processName
            this.pid = pid
            importance = processImportance
            defaultProcess = false
        }.build()
}
