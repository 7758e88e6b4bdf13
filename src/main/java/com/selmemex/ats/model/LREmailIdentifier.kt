/*
 * Holds three hex hashes, which the String constructor derives itself; the identifier counts as
 * valid when at least one of them is non-blank.
 */
package com.selmemex.ats.model

import app.ats.helper.LRError
import java.security.MessageDigest
import java.util.Locale

/**
 * An e-mail identifier, given as its SHA-1/SHA-256/MD5 hashes, or as the address itself (hashed
 * here after trimming and lower-casing).
 */
class LREmailIdentifier(val sha1: String?, val sha256: String?, val md5: String?) : LRIdentifierData() {

    constructor(email: String) : this(
        hash("SHA-1", email), hash("SHA-256", email), hash("MD5", email)
    )

    override fun isValid(): IdentifierValidation =
        if (sha1.isNullOrBlank() && sha256.isNullOrBlank() && md5.isNullOrBlank()) {
            IdentifierValidation(false, LRError("Unable to get the envelope for identifier. Identifier is not valid."))
        } else {
            IdentifierValidation(true, null)
        }

    override fun equals(other: Any?): Boolean =
        other is LREmailIdentifier && other.sha1 == sha1 && other.sha256 == sha256 && other.md5 == md5

    override fun hashCode(): Int = listOf(sha1, sha256, md5).hashCode()

    private companion object {
        // Each digest byte becomes two lowercase hex digits, so SHA-1 gives 40 characters, SHA-256
        // gives 64 and MD5 gives 32.
        fun hash(algorithm: String, email: String): String =
            MessageDigest.getInstance(algorithm)
                .digest(email.trim().lowercase(Locale.ROOT).toByteArray())
                .joinToString("") { "%02x".format(it) }
    }
}
