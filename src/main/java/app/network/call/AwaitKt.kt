package app.network.call

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import ku.b_2
import ku.d_2
import ku.z_2

/**
 * Suspends until one of the two callbacks resumes it.
 */
public suspend fun <T> b_2<T>.await(): z_2<T> = suspendCancellableCoroutine { continuation ->
    z(object : d_2<T> {
        override fun d(call: b_2<T>, response: z_2<T>) {
            continuation.resume(response)
        }

        override fun b(call: b_2<T>, t: Throwable) {
            // Don't bother with resuming the continuation if it is already cancelled.
            if (continuation.isCancelled) return
            continuation.resumeWithException(t)
        }
    })

    // On coroutine cancellation the handler cancels this call so it stops running.
    continuation.invokeOnCancellation(CallCancelHandler(this))
}
