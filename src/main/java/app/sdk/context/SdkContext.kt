package app.sdk.context

import ak.SecurityInjectionWrapper
import com.google.android.gms.internal.ads.wu0
import hb.RequestSpec

/**
 * Groups the request spec, the security wrapper and the endpoints for a single SDK context.
 */
class SdkContext(
    val api: RequestSpec,
    val crypto: SecurityInjectionWrapper,
    val endpoints: wu0
)
