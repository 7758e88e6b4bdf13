package app.auth

class FetchKeysCoroutine(private val repository: AuthManager) {
    @Suppress("RedundantSuspendModifier")
    suspend fun invoke(): Any? {
        // Any failure, network or parse, is logged and returns null instead of throwing.
        return try {
            val response = repository.authService.getJwks()
            km.f.a(response.string())
        } catch (e: Exception) {
            qu.a_2.a("Error fetching JWKS: ${e.localizedMessage}")

            null
        }
    }
}
