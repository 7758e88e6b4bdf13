package com.velvera.common.analytics.data

import com.google.android.gms.internal.measurement.e0_2

/**
 * Sent with type app_ab_test; event_ts is fixed once, at construction.
 */
class ABTestCalrolinEvent(
    val experiment_id: List<String>
) : CalrolinV3Event(type = "app_ab_test", event_ts = e0_2.d())
