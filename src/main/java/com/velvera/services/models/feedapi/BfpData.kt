/*
 * Holds one nullable type value, and @Keep preserves it through code shrinking.
 */
package com.velvera.services.models.feedapi

import androidx.annotation.Keep

@Keep
data class BfpData(
        val type: String?
)
