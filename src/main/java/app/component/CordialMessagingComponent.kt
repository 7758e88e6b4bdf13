package app.component

import app.security.SdkSecurityInjection
import com.google.android.gms.internal.ads.gz
import com.google.android.gms.internal.ads.wu0

/**
 * The messaging SDK's analytics-sender part as its locator (CordialServices.messagingComponentProvider) builds
 * it from the SDK preferences, endpoints, the messaging module and the security injection. Nothing
 * reads its parts yet.
 */
class CordialMessagingComponent(
    preferences: gz,
    cordialApiEndpoints: wu0,
    messagingModule: Any,
    sdkSecurityInjection: SdkSecurityInjection
)
