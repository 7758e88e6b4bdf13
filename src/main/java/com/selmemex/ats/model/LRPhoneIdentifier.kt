/*
 * Valid only when sha1 has a non-whitespace character; null or blank yields false with an LRError,
 * and the hash is used as given.
 */
package com.selmemex.ats.model

import app.ats.helper.LRError

/** A phone-number identifier, given as its SHA-1 hash. */
data class LRPhoneIdentifier(val sha1: String?) : LRIdentifierData() {
    override fun isValid(): IdentifierValidation =
        if (sha1.isNullOrBlank()) {
            IdentifierValidation(false, LRError("Unable to get the envelope for identifier. Identifier is not valid."))
        } else {
            IdentifierValidation(true, null)
        }
}
