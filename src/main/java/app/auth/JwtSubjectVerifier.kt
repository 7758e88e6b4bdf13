/*
 * Turns a signed JWT into the UUID in its sub claim, or throws. The token is parsed, the RSA key
 * whose id matches the header kid is rebuilt from its modulus and exponent, and the signature is
 * checked before any claim is read. Issuer, audience, expiry and subject are then checked in that
 * order, and each failure maps to a JwtException subtype or shared constant.
 */
package app.auth

import app.auth.JwtException.JwtExpiredException.Companion.EXPIRED
import app.auth.JwtException.InvalidAudienceException.Companion.INVALID_AUDIENCE
import app.auth.JwtException.InvalidIssuerException.Companion.INVALID_ISSUER
import app.auth.JwtException.InvalidJwtException
import app.auth.JwtException.JwtVerificationException
import app.auth.JwtException.MissingKeyIdException.Companion.MISSING_KEY_ID
import app.auth.JwtException.MalformedJwtException
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.crypto.RSASSAVerifier
import com.nimbusds.jose.jwk.JWKSet
import com.nimbusds.jose.jwk.RSAKey
import com.nimbusds.jose.util.JSONObjectUtils
import com.nimbusds.jwt.SignedJWT
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.RSAPublicKeySpec
import java.text.ParseException
import java.util.Date
import java.util.UUID

object JwtSubjectVerifier {

    @JvmStatic
    @Throws(JwtException::class)
    fun verifySubject(token: String?, jwkSet: JWKSet): UUID {
        val signedJWT = try {
            SignedJWT.parse(token)
        } catch (e: ParseException) {
            throw InvalidJwtException("Malformed JWT: ${e.message}")
        }

        // A token whose header has no kid fails here, before any key lookup.
        val kid = signedJWT.header.keyID ?: throw MISSING_KEY_ID
        // Only RSA keys are considered. The first one whose id equals kid is used, so any
        // later duplicates are ignored.
        val jwk = jwkSet.keys
            .filterIsInstance<RSAKey>()
            .find { it.keyID == kid } ?: throw JwtVerificationException("No key found for kid: $kid")

        // Any failure while building the key, including the JOSEException wrapping below, reaches
        // the outer handler, so callers see only InvalidJwtException carrying the underlying
        // message.
        val publicKey = try {
            val modulus = jwk.modulus.decodeToBigInteger()
            val exponent = jwk.publicExponent.decodeToBigInteger()
            val spec = RSAPublicKeySpec(modulus, exponent)
            try {
                KeyFactory.getInstance("RSA").generatePublic(spec) as RSAPublicKey
            } catch (e: NoSuchAlgorithmException) {
                throw JOSEException(e.message, e)
            } catch (e: InvalidKeySpecException) {
                throw JOSEException(e.message, e)
            }
        } catch (e: Exception) {
            throw InvalidJwtException("Failed to convert JWK to public key: ${e.message}")
        }

        val verifier = RSASSAVerifier(publicKey)
        // verify() needs a signed (or already verified) object and marks it verified on success.
        val isValid = signedJWT.verify(verifier)

        if (!isValid) {
            throw InvalidJwtException("Signature verification failed")
        }

        val payload: String? = signedJWT.payload.toString()
        val claims = if (payload != null) {
            try {
                JSONObjectUtils.parse(payload)
            } catch (e: ParseException) {
                null
            }
        } else {
            null
        }

        // A missing or non-string iss becomes null and fails both comparisons.
        val iss = claims!!["iss"] as? String
        if (iss != "https://www.publisher.example/member-center" &&
            iss != "https://stage.publisher.example/member-center"
        ) {
            throw INVALID_ISSUER
        }

        // aud must be a single string, so a JSON array value is rejected even if it contains the
        // expected audience.
        val aud = claims["aud"] as? String
        if (aud != "publisher_plus") {
            throw INVALID_AUDIENCE
        }

        // exp is in seconds, so exp 60 gives Date(60000). A token without exp is never treated as
        // expired, and one checked exactly at exp still passes because after is strict.
        val exp = (claims["exp"] as? Number)?.toLong()
        if (exp != null) {
            val expirationTime = Date(exp * 1000)
            if (Date().after(expirationTime)) {
                throw EXPIRED
            }
        }

        // A missing, non-string or badly formed sub ends in MalformedJwtException, because
        // UUID.fromString(null) also throws and is caught.
        val sub = claims["sub"] as? String
        return try {
            UUID.fromString(sub)
        } catch (e: Exception) {
            throw MalformedJwtException("Invalid subject: Invalid UUID in 'sub' claim")
        }
    }
}
