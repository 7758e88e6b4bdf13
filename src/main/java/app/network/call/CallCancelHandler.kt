package app.network.call

import ku.b_2

public class CallCancelHandler(private val call: b_2<*>) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        // Cancellation handlers must not throw, so cancel failures are swallowed.
        try {
            call.cancel()
        } catch (t: Throwable) {
            // Ignore cancel exception
        }
    }
}
