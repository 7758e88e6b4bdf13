package checks

import android.os.Looper

object ThreadChecks {
    /** Throws IllegalStateException with [message] unless called on the main thread. */
    @JvmStatic
    fun requireMainThread(message: String) {
        check(Looper.getMainLooper() == Looper.myLooper()) { message }
    }
}
