/*
 * Downloads and parses a JWK set, logging and returning null on any exception from either the
 * request or the parsing.
 */
package app.auth

import com.nimbusds.jose.jwk.JWKSet
import logging.Logger2

class FetchKeysCoroutine(private val repository: AuthManager) {
    @Suppress("RedundantSuspendModifier")
    suspend fun invoke(): JWKSet? {
        return try {
            val response = repository.authService.getJwks()
            JWKSet.parse(response.string())
        } catch (e: Exception) {
            Logger2.warn("Error fetching JWKS: ${e.localizedMessage}")

            null
        }
    }
}
