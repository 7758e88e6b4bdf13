package com.google.android.gms.internal.measurement

import events.EventRelay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn

/**
 * Shared helpers that callers reach under this (minified) name.
 * Not the measurement SDK: the app's own functions.
 */
object b9_2 {
    /** Publishes [event] to every subscriber of [relay]. */
    @JvmStatic
    fun <T> r(relay: EventRelay<T>, event: T) = relay.publish(event)

    /** Collects [flow] in [scope]. */
    @JvmStatic
    fun <T> o(flow: Flow<T>, scope: CoroutineScope): Job = flow.launchIn(scope)
}
