package app.cordial2

import com.google.android.gms.internal.ads.wu0
import app.auth.RequestBuilder
import requests.RequestSpec

/**
 * The SDK's HTTP client (settings) and the request builder it sends with may be null; the endpoint
 * set is required.
 */
class CordialConfig(@JvmField val settings: RequestSpec?, @JvmField val requestBuilder: RequestBuilder?, @JvmField val cordialApiEndpoints: wu0)
