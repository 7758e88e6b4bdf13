package app.component

import app.security.SdkSecurityInjection
import app.storage.CordialPreferences
import com.google.android.gms.internal.ads.wu0

/**
 * The messaging SDK's messaging component as its locator (CordialServices.messagingComponentProvider) builds
 * it from the SDK preferences, endpoints, the messaging module and the security injection. Nothing
 * reads its parts yet.
 */
class CordialMessagingComponent(
    preferences: CordialPreferences,
    cordialApiEndpoints: wu0,
    messagingModule: Any,
    sdkSecurityInjection: SdkSecurityInjection
)
