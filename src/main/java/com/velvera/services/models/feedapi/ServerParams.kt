/*
 * Holds two nullable string parameters whose property names match their JSON keys.
 */
package com.velvera.services.models.feedapi

import androidx.annotation.Keep

@Keep
data class ServerParams(
    val exclude_ids: String?,
    val upstream: String?
)
