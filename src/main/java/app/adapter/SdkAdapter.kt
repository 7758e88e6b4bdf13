package app.adapter

import app.cordial.CordialUtils
import app.security.SdkSecurityInjection
import app.storage.CordialPreferences
import com.google.android.gms.internal.ads.wu0

/**
 * The messaging SDK's adapter as its locator (CordialServices.sdkAdapterProvider) builds it
 * from the SDK preferences, endpoints, utils and security injection. Nothing reads its parts yet.
 */
class SdkAdapter(
    preferences: CordialPreferences,
    cordialApiEndpoints: wu0,
    cordialUtils: CordialUtils?,
    sdkSecurityInjection: SdkSecurityInjection
)
