package app.utils

/** A wait of [deferred] milliseconds, sat out by AwaitThenRunCoroutine before it runs its action. */
class Delay(val deferred: Long)
