/*
 * Holds one dynamic feed's description in nullable fields, and groups string constants for its
 * type values under a nested Type object.
 */
package com.velvera.services.models.feedapi

import androidx.annotation.Keep

/**
 * Class representation for DynamicFeed.
 */
@Keep
data class DynamicFeed(
    val feed_id: Int?,
    val type: String?,
    val experiment: String?,
    val client_params: List<String>?,
    val server_params: ServerParams?
) {
    /**
     * ABTEST, Standard type
     */
    object Type {
        const val ABTEST = "abtest"
        const val STANDARD = "standard"
    }
}
