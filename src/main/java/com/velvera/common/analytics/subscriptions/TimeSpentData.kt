/*
 * Immutable value pairing a page's type and id with its session ids, URI and referrer URI.
 */
package com.velvera.common.analytics.subscriptions

import androidx.annotation.Keep

@Keep
data class TimeSpentData(
        val pageType: String,
        val pageId: String,
        val pageSessionId: String,
        val previousPageSessionId: String,
        val uri: String,
        val referrerUri: String
)
