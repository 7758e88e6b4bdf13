package com.velvera.common.analytics.subscriptions

import com.velvera.common.analytics.data.ContextPageType

/** The page an analytics event happened on: its type and its id (a post id, a feed name, ...). */
data class ContextData(
    val pageType: ContextPageType,
    val pageId: String,
) {
    val contextPageType: ContextPageType get() = pageType
    val contextPageId: String get() = pageId
}
