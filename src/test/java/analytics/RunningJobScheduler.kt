package analytics

import android.app.job.JobInfo
import android.os.Handler
import android.os.Looper
import android.app.job.JobWorkItem
import androidx.core.app.JobIntentService
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler

/**
 * Test host: Robolectric's job scheduler only records enqueued work; this one hands the work item
 * to its JobIntentService at once, as the system would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class RunningJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        val result = super.enqueue(job, work)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(job.service.className) as Class<JobIntentService>
        val run = Runnable {
            // Built by hand: Robolectric's service controller idles the main looper after create, which would run
            // other posted work (a feed's layout pass) inside the caller's.
            val service = cls.getDeclaredConstructor().newInstance()
            ReflectionHelpers.callInstanceMethod<Unit>(service, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication()))
            service.onCreate()
            cls.getMethod("onHandleWork", android.content.Intent::class.java).invoke(service, work.intent)
        }
        // Work enqueued off the main thread (the time spent collector's) runs when the main looper next idles.
        if (Looper.myLooper() == Looper.getMainLooper()) run.run() else Handler(Looper.getMainLooper()).post(run)
        return result
    }

    companion object {
        /** JobIntentService keeps its enqueuers (with their job scheduler) in a static map: an earlier test's stays. */
        fun forgetEnqueuers() {
            val field = JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }
            (field.get(null) as MutableMap<*, *>).clear()
        }
    }
}
