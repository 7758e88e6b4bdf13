/*
 * Signs tokens with a freshly generated RSA key and checks that verifySubject returns the subject
 * as a UUID for a valid token. It must throw a distinct exception type for a wrong audience, an
 * expired token, an unknown key id, and a signature from a different key that has the same id.
 */
package app.auth

import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.crypto.RSASSASigner
import com.nimbusds.jose.jwk.JWKSet
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator
import com.nimbusds.jwt.JWTClaimsSet
import com.nimbusds.jwt.SignedJWT
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The membership token check the sign-in rests on: signature by a key of the set, issuer, audience, expiry, subject. */
class MembershipTokenTest {
    private val key = RSAKeyGenerator(2048).keyID("k1").generate()
    private val keys = JWKSet(key.toPublicJWK())
    private val user = UUID.randomUUID()

    /**
     * The defaults build a token that passes, and each parameter breaks one check at a time while
     * the issuer and subject stay fixed.
     */
    private fun token(audience: String = "publisher_plus", expires: Long = System.currentTimeMillis() + 60_000, kid: String = "k1") =
        SignedJWT(JWSHeader.Builder(JWSAlgorithm.RS256).keyID(kid).build(),
            JWTClaimsSet.Builder().issuer("https://www.publisher.example/member-center").audience(audience)
                .expirationTime(Date(expires)).subject(user.toString()).build())
            .apply { sign(RSASSASigner(key)) }.serialize()

    @Test fun verifiesAndRejects() {
        assertEquals(user, JwtSubjectVerifier.verifySubject(token(), keys))
        assertThrows(JwtException.InvalidAudienceException::class.java) { JwtSubjectVerifier.verifySubject(token(audience = "other"), keys) }
        // An expiry 1000 ms after the epoch lies far in the past.
        assertThrows(JwtException.JwtExpiredException::class.java) { JwtSubjectVerifier.verifySubject(token(expires = 1_000), keys) }
        assertThrows(JwtException.JwtVerificationException::class.java) { JwtSubjectVerifier.verifySubject(token(kid = "k2"), keys) }
        // The key id still matches, so the key is found in the set, but the signature does not
        // verify against it.
        val otherKey = RSAKeyGenerator(2048).keyID("k1").generate()
        assertThrows(JwtException.InvalidJwtException::class.java) { JwtSubjectVerifier.verifySubject(token(), JWKSet(otherKey.toPublicJWK())) }
    }
}
