package com.selmemex.ats.model

/** A piece of user identity the identity SDK can turn into an envelope. */
abstract class LRIdentifierData {
    /** Verify the integrity of the identifier data. */
    abstract fun isValid(): IdentifierValidation
}
