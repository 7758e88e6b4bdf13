/*
 * Groups the request spec, request builder and endpoints value that a client is built from.
 */
package app.cordial.client

import app.auth.RequestBuilder
import requests.RequestSpec
import com.google.android.gms.internal.ads.wu0

class CordialClientConfig(
    val contactClient: RequestSpec,
    val requestBuilder: RequestBuilder,
    val cordialApiEndpoints: wu0
)
