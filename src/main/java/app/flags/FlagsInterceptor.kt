package app.flags

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the servers which feature flags are on: their names, comma-separated, in the
 * `X-Feature-Flags` header of every request. No header is sent while no flag is on.
 */
class FlagsInterceptor(private val enabledFlags: () -> Collection<String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val flags = enabledFlags()
        val request = if (flags.isEmpty()) chain.request()
        else chain.request().newBuilder().header("X-Feature-Flags", flags.joinToString(",")).build()
        return chain.proceed(request)
    }
}
