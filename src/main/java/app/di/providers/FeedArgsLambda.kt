/*
 * Acts as one deferred-value function whose mode picks what it yields: SDK dependencies from a
 * CordialServices in mode 0, a feed id from a FeedFragment in mode 1, or the target itself as a
 * Fragment in any other mode.
 */
package app.di.providers

import androidx.fragment.app.Fragment
import app.cordial8.CordialDependencies
import app.cordial4.CordialServices
import app.cordial.CordialUtils
import com.velvera.android.home.feed.FeedFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FeedArgsLambda(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = when (mode) {
        0 -> {
            val service = target as CordialServices
            CordialDependencies(
                service.preferences,
                service.apiEndpoints,
                CordialUtils(),
                service.securityInjectionProvider.invoke()
            )
        }

        1 -> {
            val args = (target as FeedFragment).feedArguments
            // Null when the arguments hold no feed; otherwise it is the feed's id.
            args.feed?.id
        }

        else -> target as Fragment
    }
}
