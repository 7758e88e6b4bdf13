/*
 * Defines a sealed set of failures for JWT checks, so callers can catch one case apart from the
 * rest; AuthManager catches JwtExpiredException before the general JwtException and syncs a new
 * membership token in both cases. Four subtypes ignore their message in equals, so any two
 * instances of one of them compare equal, and each keeps a shared instance in its companion
 * object.
 */
package app.auth

sealed class JwtException(message: String) : Exception(message) {
    class JwtExpiredException(message: String) : JwtException(message) {
        /**
         * Equality goes by type alone: EXPIRED equals a JwtExpiredException built with any other
         * message.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is JwtExpiredException) return false
            return true
        }

        /**
         * A fixed hash per type keeps hashCode consistent with the type-only equals.
         */
        override fun hashCode(): Int = 1946710139

        override fun toString(): String = "Expired"

        companion object {
            /**
             * Reusing this one instance means its stack trace is the one recorded when the
             * companion was first initialized, not where it is thrown.
             */
            val EXPIRED: JwtExpiredException = JwtExpiredException("JWT expired")
        }
    }

    class InvalidAudienceException(message: String) : JwtException(message) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InvalidAudienceException) return false
            return true
        }

        override fun hashCode(): Int = -1718784911

        override fun toString(): String = "InvalidAudience"

        companion object {
            val INVALID_AUDIENCE: InvalidAudienceException =
                InvalidAudienceException("Audience claim does not match")
        }
    }

    class InvalidIssuerException(message: String) : JwtException(message) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InvalidIssuerException) return false
            return true
        }

        override fun hashCode(): Int = 1673899110

        override fun toString(): String = "InvalidIssuer"

        companion object {
            val INVALID_ISSUER: InvalidIssuerException =
                InvalidIssuerException("Issuer claim does not match")
        }
    }

    /**
     * Only this subtype builds its message, so a reason of "bad header" gives "Invalid JWT: bad
     * header"; it and the next two keep identity equality.
     */
    class InvalidJwtException(reason: String) : JwtException(message = "Invalid JWT: $reason")
    class MalformedJwtException(message: String) : JwtException(message)
    class JwtVerificationException(message: String) : JwtException(message)
    class MissingKeyIdException(message: String) : JwtException(message) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MissingKeyIdException) return false
            return true
        }

        override fun hashCode(): Int = 736994910

        override fun toString(): String = "MissingKeyID"

        companion object {
            val MISSING_KEY_ID: MissingKeyIdException = MissingKeyIdException("JWT is missing 'kid'")
        }
    }
}
