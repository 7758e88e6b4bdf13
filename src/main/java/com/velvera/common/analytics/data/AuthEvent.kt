/*
 * Builds an "app_auth" event timestamped at construction, passing the page type as its enum name.
 */
package com.velvera.common.analytics.data


class AuthEvent(
    val auth_method: String,
    context_page_type: ContextPageType,
    context_page_id: String
) : CalrolinV3Event(type = "app_auth", event_ts = System.currentTimeMillis(), context_page_type = context_page_type.name, context_page_id = context_page_id)
