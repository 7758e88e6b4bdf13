/*
 * Builds an "app_ab_test" event listing experiment ids, timestamped at construction.
 */
package com.velvera.common.analytics.data


class ABTestCalrolinEvent(
    val experiment_id: List<String>
) : CalrolinV3Event(type = "app_ab_test", event_ts = System.currentTimeMillis())
