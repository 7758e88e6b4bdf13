package com.selmemex.ats.model

import app.ats.helper.LRError

/**
 * Identifier validation data class
 *
 * @property isValid flag indicating validation
 * @property error error inside an LRError
 */
data class IdentifierValidation(
    val isValid: Boolean,
    val error: LRError?
)
