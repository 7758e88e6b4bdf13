/*
 * Valid only when customId has a non-whitespace character, so null, "" and "  " all yield false
 * with an LRError; equality compares customId.
 */
package com.selmemex.ats.model

import app.ats.helper.LRError

/** A publisher-defined identifier. */
data class LRCustomIdentifier(val customId: String?) : LRIdentifierData() {
    override fun isValid(): IdentifierValidation =
        if (customId.isNullOrBlank()) {
            IdentifierValidation(false, LRError("Unable to get the envelope for identifier. Identifier is not valid."))
        } else {
            IdentifierValidation(true, null)
        }
}
