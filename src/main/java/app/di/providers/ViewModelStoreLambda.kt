/*
 * Chooses among three deferred actions by mode: building a CordialMessagingModule from a
 * CordialServices, dismissing a FeedFragment's games tooltip, or reading the viewModelStore of a
 * lazily resolved owner.
 */
package app.di.providers

import androidx.lifecycle.ViewModelStoreOwner
import app.cordial4.CordialServices
import app.cordial5.CordialMessagingModule
import app.cordial.CordialUtils
import com.velvera.android.home.feed.FeedFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelStoreLambda(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any = when (mode) {
        0 -> {
            val service = target as CordialServices
            // Also invokes the API module provider on every call.
            CordialMessagingModule(
                service.preferences,
                service.apiEndpoints,
                service.apiModuleProvider.invoke(),
                CordialUtils(),
                service.securityInjectionProvider.invoke()
            )
        }

        1 -> {
            val feed = target as FeedFragment
            // Records the dismissal in the shared preference, then clears the fragment's tooltip
            // reference.
            feed.dismissedGamesTooltipSharedPref.value = true
            feed.gamesTooltip = null
            Unit
        }

        else -> (target as Lazy<ViewModelStoreOwner>).value
            .viewModelStore
    }
}
