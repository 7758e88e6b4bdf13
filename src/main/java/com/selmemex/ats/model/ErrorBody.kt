package com.selmemex.ats.model

import kotlinx.serialization.Serializable

/** Error body of the identity SDK's servers. */
@Serializable
data class ErrorBody(val message: String? = null)
