package com.google.android.gms.internal.measurement

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** The messaging SDK's dispatcher for its API clients' work (not the measurement SDK): the IO threads. */
class d1_2 : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        Dispatchers.IO.dispatch(context, block)
    }
}
