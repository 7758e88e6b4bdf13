package app.cordial7

import auth.TokenProvider
import com.google.android.gms.internal.ads.wu0
import http.RequestSpec

/**
 * A holding class for members used to reach the Cordial API.
 */
class CordialApiConfig (
    val client: RequestSpec,
    val tokenProvider: TokenProvider,
    val cordialApiEndpoints: wu0
)
