package com.google.android.gms.internal.ads

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Minified coroutine launcher of the messaging SDK, written from its caller (CordialDeepLinkHandler.trackDeepLink):
 * an at0 is a scope on the main thread for the SDK's jobs ([kind] as the caller gives it), [b] launches a job in one.
 */
class at0(val kind: Int) : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    companion object {
        @JvmStatic
        fun b(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit, start: CoroutineStart?, mask: Int): Job =
            scope.launch(start = start ?: CoroutineStart.DEFAULT, block = block)
    }
}
