package app.di.providers

import app.setup.CordialSdkFactory
import app.cordial4.CordialServices
import app.network3.ErrorState
import app.cordial.CordialUtils
import com.velvera.android.home.feed.FeedFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ConnectionResetLambda(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : Lambda<Any>(0), Function0<Any> {
    /**
     * Mode 0 builds the SDK factory. Other modes retry a feed that failed for lack of connection
     * and return Unit.
     */
    override fun invoke(): Any = when (mode) {
        0 -> {
            val service = target as CordialServices
            CordialSdkFactory(
                service.preferences,
                service.apiEndpoints,
                CordialUtils(),
                service.securityInjectionProvider.invoke()
            )
        }

        else -> {
            val feed = target as FeedFragment
            feed.viewModel.let { state ->
                val errorState = state.errorState
                // Only NO_CONNECTION triggers a reset (reload). Any other error state is left unchanged.
                if (errorState.value == ErrorState.NO_CONNECTION) {
                    state.reset()
                    // Cleared after reset() is called, so the retry starts from a NONE state.
                    errorState.value = ErrorState.NONE
                }
            }
            Unit
        }
    }
}
