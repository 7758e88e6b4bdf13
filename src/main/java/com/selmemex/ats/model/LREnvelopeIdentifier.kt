package com.selmemex.ats.model

import app.ats.helper.LRError

/**
 * An LREnvelopeIdentifier is a identifier model for a PII source object composed of an envelope.
 */
class LREnvelopeIdentifier(
    var envelope: String
) : LRIdentifierData() {

    /**
     * Verify the integrity of the identifier data.
     */
    override fun isValid(): IdentifierValidation {
        // Whitespace-only envelopes count as empty and fail validation; any non-blank envelope
        // passes with no error attached.
        if (envelope.trim().isEmpty()) {
            return IdentifierValidation(
                false,
                LRError("Unable to get the envelope for identifier. Identifier is not valid.")
            )
        }
        return IdentifierValidation(true, null)
    }
}
