package app.cordial2

import com.google.android.gms.internal.ads.wu0
import logging.Logger
import requests.RequestSpec

/**
 * Settings and logger may be null; the endpoint set is required.
 */
class CordialConfig(@JvmField val settings: RequestSpec?, @JvmField val logger: Logger?, @JvmField val cordialApiEndpoints: wu0)
