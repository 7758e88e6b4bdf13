/*
 * Forwards log calls to a crash reporter: errors become recorded exceptions, info and higher
 * become timestamped log lines, and lower priorities are dropped.
 */
package logging

import android.util.Log
import components.ReferrerUtils
import crashcore.LogWriteTask
import crashreport.CrashReporter
import logging.Logger2

class CrashlyticsTree : Logger2.Tree() {
    override fun log(tag: String?, priority: Int, msg: String, t: Throwable?) {
        // The reporter is looked up on every call, before the priority check, so a missing
        // reporter throws even for dropped priorities.
        val crashlytics = ReferrerUtils.getInstance().get(CrashReporter::class.java)
            ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
        when {
            priority == Log.ERROR -> {
                if (t == null) {
                    crashlytics.recordException(Exception("$tag : $msg"))
                } else {
                    crashlytics.recordException(t)
                }
            }
            // Reached by INFO, WARN and ASSERT, because ERROR is matched first; no throwable is
            // passed on here.
            priority >= Log.INFO -> {
                val line = "$tag : $msg"
                // Queue the line on the reporter's worker, stamped relative to its start time
                val core = crashlytics.core
                // For example, a core start of 1000 ms and a current time of 4500 ms give 3500.
                val timestamp = System.currentTimeMillis() - core.startTime
                val controller = core.controller
                controller.worker.submit(LogWriteTask(controller, timestamp, line))
            }
            else -> Unit
        }
    }
}
