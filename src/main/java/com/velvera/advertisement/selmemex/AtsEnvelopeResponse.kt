package com.velvera.advertisement.selmemex

import com.google.gson.annotations.SerializedName

/**
 * Response from the ATS envelope API.
 * Envelopes of type 19 (primary) and types 24–27 are stored.
 */

data class AtsEnvelopeResponse(
    @SerializedName("envelopes") val envelopes: List<AtsEnvelopeItem>?
)
