package app.di.providers

import app.component.CordialMessagingComponent
import app.ads.AwarenessAdapter
import app.cordial4.CordialServices
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class LazyValueLambda(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : Lambda<Any>(0), Function0<Any> {
    /**
     * Mode 0 builds the messaging component from the messaging and security providers. In any other
     * mode (1), target must be a Function0<Boolean>, and its result is passed on.
     */
    override fun invoke(): Any = when (mode) {
        0 -> {
            val service = target as CordialServices
            CordialMessagingComponent(
                service.preferences,
                service.apiEndpoints,
                service.messagingModuleProvider.invoke(),
                service.securityInjectionProvider.invoke()
            )
        }

        else -> AwarenessAdapter((target as Function0<Boolean>).invoke())
    }
}
