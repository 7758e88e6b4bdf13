package com.velvera.common.analytics.cordial.data

import androidx.annotation.Keep

/**
 * Cordial analytics event for a page view.
 */
@Keep
data class PageViewCordialEvent(
        override val page_id: String,

        override val page_type: String,

        override val page_uri: String
): CordialEvent()
