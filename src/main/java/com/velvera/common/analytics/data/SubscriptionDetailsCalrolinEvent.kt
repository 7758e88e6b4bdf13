/*
 * Event of type "app_subscription_details" that sends the enum's name as page type and stamps the
 * current time.
 */
package com.velvera.common.analytics.data


class SubscriptionDetailsCalrolinEvent(
    val is_subscribed: String,
    val subscription_metadata: String,
    context_page_type: ContextPageType,
    context_page_id: String
) : CalrolinV3Event(
    "app_subscription_details",
    System.currentTimeMillis(),
    context_page_type.name,
    context_page_id
)
