/*
 * Cancellation handler that cancels the wrapped Retrofit call and ignores any exception cancel
 * throws.
 */
package app.network.call

import retrofit2.Call

public class CallCancelHandler(private val call: Call<*>) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (t: Throwable) {
            // Ignore cancel exception
        }
    }
}
