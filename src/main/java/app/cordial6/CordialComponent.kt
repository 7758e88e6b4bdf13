package app.cordial6

import ba.i_2
import app.concurrency.t2_2
import com.google.android.gms.internal.ads.gz
import com.google.android.gms.internal.ads.wu0
import kotlin.jvm.internal.r_2
import app.inbox.c_2
import app.security.SdkSecurityInjection

class CordialComponent(
    preferences: gz,
    cordialApiEndpoints: wu0,
    cordialUtils: bb.b_2,
    sdkSecurityInjection: SdkSecurityInjection
) {
    val sdk: c_2

    init {
        // the shared dependency configuration is created on first use
        if (l8.a_2.f == null) {
            val configuration = l8.a_2()
            configuration.a = b.b_2.a
            configuration.b = r_2()
            configuration.c = i_2()
            configuration.d = t2_2()
            configuration.e = b.a_2.a
            l8.a_2.f = configuration
        }
        // This cast and the assertion below throw if the shared configuration is null or its a
        // field is null.
        val dependencies = l8.a_2.f as l8.a_2
        dependencies.a!!
        val requestSpec = hb.c_2()
        // The same consent action is passed to both the security configuration and the sdk.
        val consentAction = sdkSecurityInjection.sdkSecurityUseCase
        val securityConfig = ak.a_2(consentAction)
        val sdkContext = r9.a_2(
            requestSpec,
            securityConfig,
            cordialApiEndpoints
        )
        sdk = c_2(
            sdkContext, preferences, sb.a_2(),
            tb.a_2(), ub.a_2(),
            consentAction
        )
    }
}
