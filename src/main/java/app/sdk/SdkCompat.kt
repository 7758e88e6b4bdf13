package app.sdk

import app.cordial.CordialUtils
import app.security.SdkSecurityInjection
import app.storage.CordialPreferences
import com.google.android.gms.internal.ads.wu0

/**
 * The messaging SDK's compatibility part as its locator (CordialServices.sdkCompatProvider) builds it from
 * the SDK preferences, endpoints, utils and security injection. Nothing reads its parts yet.
 */
class SdkCompat(
    preferences: CordialPreferences,
    cordialApiEndpoints: wu0,
    cordialUtils: CordialUtils?,
    sdkSecurityInjection: SdkSecurityInjection
)
