package com.velvera.common.analytics.data

import com.google.android.gms.internal.measurement.e0_2

/**
 * Uses the enum constant's name as context_page_type; renaming a constant changes it.
 */
class SubscriptionDetailsCalrolinEvent(
    val is_subscribed: String,
    val subscription_metadata: String,
    context_page_type: ContextPageType,
    context_page_id: String
) : CalrolinV3Event(
    "app_subscription_details",
    e0_2.d(),
    context_page_type.name,
    context_page_id
)
