package com.selmemex.ats.model

import kotlinx.serialization.Serializable

/**
 * Represents the envelope response
 */
@Serializable
data class EnvelopeResponse(
    val envelopes: List<EnvelopeResponseModel>
)
