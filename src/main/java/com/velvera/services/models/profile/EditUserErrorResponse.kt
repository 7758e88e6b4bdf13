/*
 * Wraps a single error message string from a failed profile edit.
 */
package com.velvera.services.models.profile

data class EditUserErrorResponse(
    val message: String
)
