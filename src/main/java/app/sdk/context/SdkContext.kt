/*
 * Bundles a RequestSpec, a RequestBuilder and a wu0 value as read-only properties.
 */
package app.sdk.context

import app.auth.RequestBuilder
import com.google.android.gms.internal.ads.wu0
import requests.RequestSpec

class SdkContext(
    val api: RequestSpec,
    val crypto: RequestBuilder,
    val endpoints: wu0
)
