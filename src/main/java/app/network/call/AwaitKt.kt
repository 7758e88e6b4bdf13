/*
 * Bridges a Retrofit Call's callbacks to coroutines: await enqueues the call, resumes with the
 * Response or throws the failure, and cancels the call if the coroutine is cancelled.
 */
package app.network.call

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public suspend fun <T> Call<T>.await(): Response<T> = suspendCancellableCoroutine { continuation ->
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // Retrofit delivers non-2xx HTTP responses here too, so callers must check
            // isSuccessful themselves.
            continuation.resume(response)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            // Don't bother with resuming the continuation if it is already cancelled.
            if (continuation.isCancelled) return
            continuation.resumeWithException(t)
        }
    })

    continuation.invokeOnCancellation(CallCancelHandler(this))
}
