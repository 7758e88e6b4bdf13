package app.concurrency

import kotlinx.coroutines.delay

/** Minified coroutine helper, written from its caller (AwaitThenRunCoroutine): [b] suspends for the given milliseconds. */
object p0_2 {
    suspend fun b(millis: Long) = delay(millis)
}
