/*
 * Wraps one optional Bfp object, and @Keep keeps the class intact under shrinking.
 */
package com.velvera.services.models.feedapi

import androidx.annotation.Keep

@Keep
data class BfpPayload(
        val bfp: Bfp?
)
