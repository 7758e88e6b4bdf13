package app.auth

import app.auth.JwtException.EXPIRED
import app.auth.JwtException.INVALID_AUDIENCE
import app.auth.JwtException.INVALID_ISSUER
import app.auth.JwtException.InvalidJwtException
import app.auth.JwtException.JwtVerificationException
import app.auth.JwtException.MISSING_KEY_ID
import app.auth.JwtException.MalformedJwtException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.RSAPublicKeySpec
import java.text.ParseException
import java.util.Date
import java.util.UUID

/**
 * Checks, in order: key id, key lookup, signature, issuer, audience, expiry, then the subject. It
 * returns the subject as a UUID.
 */
object JwtSubjectVerifier {

    @JvmStatic
    @Throws(JwtException::class)
    fun verifySubject(token: String?, jwkSet: km.f): UUID {
        val signedJWT = try {
            gm.j_2.a(token)
        } catch (e: ParseException) {
            throw InvalidJwtException("Malformed JWT: ${e.message}")
        }

        // A null kid throws MISSING_KEY_ID before the key set is searched.
        val kid = signedJWT.b.L ?: throw MISSING_KEY_ID
        // Only km.n_2 entries are considered. The first one whose id equals kid is used, so any
        // later duplicates are ignored.
        val jwk = jwkSet.a
            .filterIsInstance<km.n_2>()
            .find { it.e_3 == kid } ?: throw JwtVerificationException("No key found for kid: $kid")

        // Any Exception raised while building the key, including the wrapped algorithm and spec
        // errors, is reported as InvalidJwtException.
        val publicKey = try {
            val modulus = jwk.M.b()
            val exponent = jwk.N.b()
            val spec = RSAPublicKeySpec(modulus, exponent)
            try {
                KeyFactory.getInstance("RSA").generatePublic(spec) as RSAPublicKey
            } catch (e: NoSuchAlgorithmException) {
                throw gm.d_2(e.message, e)
            } catch (e: InvalidKeySpecException) {
                throw gm.d_2(e.message, e)
            }
        } catch (e: Exception) {
            throw InvalidJwtException("Failed to convert JWK to public key: ${e.message}")
        }

        val verifier = hm.a_2(publicKey)
        // The token must be signed (or already verified); a valid signature marks it as verified
        val isValid = synchronized(signedJWT) {
            val state = signedJWT.e_3
            if (state.get() != gm.j_2.a_2.SIGNED && state.get() != gm.j_2.a_2.VERIFIED) {
                throw IllegalStateException("The JWS object must be in a signed or verified state")
            }
            val verified = try {
                verifier.c(signedJWT.b, signedJWT.c.toByteArray(tm.e.a), signedJWT.d)
            } catch (e: gm.d_2) {
                throw e
            } catch (e: Exception) {
                throw gm.d_2(e.message, e)
            }
            // Only a successful check changes the state. A failed one leaves it unchanged.
            if (verified) {
                signedJWT.e_3.set(gm.j_2.a_2.VERIFIED)
            }
            verified
        }

        if (!isValid) {
            throw InvalidJwtException("Signature verification failed")
        }

        val payload: String? = signedJWT.a.toString()
        val claims = if (payload != null) {
            try {
                tm.d_2.h(-1, payload)
            } catch (e: ParseException) {
                null
            }
        } else {
            null
        }

        // Only the two fixed issuer values pass. A missing or non-string iss is rejected.
        val iss = claims!!["iss"] as? String
        if (iss != "https://www.publisher.example/member-center" &&
            iss != "https://stage.publisher.example/member-center"
        ) {
            throw INVALID_ISSUER
        }

        // aud must be a single string. Any other value casts to null and is rejected.
        val aud = claims["aud"] as? String
        if (aud != "publisher_plus") {
            throw INVALID_AUDIENCE
        }

        // exp is in seconds, so 1_000 becomes Date(1_000_000) ms. A missing or non-numeric exp
        // skips this check. The token still passes at exactly the expiry millisecond.
        val exp = (claims["exp"] as? Number)?.toLong()
        if (exp != null) {
            val expirationTime = Date(exp * 1000)
            if (Date().after(expirationTime)) {
                throw EXPIRED
            }
        }

        val sub = claims["sub"] as? String
        // A null sub also makes fromString throw, so it is reported like any bad UUID.
        return try {
            UUID.fromString(sub)
        } catch (e: Exception) {
            throw MalformedJwtException("Invalid subject: Invalid UUID in 'sub' claim")
        }
    }
}
