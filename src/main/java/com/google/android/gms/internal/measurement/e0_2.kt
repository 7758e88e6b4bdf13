package com.google.android.gms.internal.measurement

/** Clock of the analytics events: the time an event is made, in epoch milliseconds. */
object e0_2 {
    @JvmStatic
    fun d(): Long = System.currentTimeMillis()
}
