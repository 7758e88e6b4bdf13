package app.di.providers

import androidx.fragment.app.Fragment
import app.cordial4.CordialServices
import app.cordial8.CordialDependencies
import app.feed4.FeedArgs2
import app.cordial.CordialUtils
import com.velvera.android.home.feed.FeedFragment
import com.velvera.commonutils.StringUtils
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FeedSetupLambda(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Mode 0 returns the SDK dependencies, mode 1 a formatted query, and other modes the Fragment
     * held by a FeedArgsLambda.
     */
    override fun invoke(): Any? = when (mode) {
        0 -> {
            val service = target as CordialServices
            // The SDK dependencies, built as ServiceLambda builds them.
            CordialDependencies(service.preferences, service.apiEndpoints, CordialUtils(), service.securityInjectionProvider.invoke())
        }

        1 -> {
            val args = (target as FeedFragment).feedArguments
            // Null when the section resolves to no query. Otherwise the query goes through
            // StringUtils.format.
            FeedArgs2(args.feed?.args).query?.let { StringUtils.format(it) }
        }

        else -> (target as FeedArgsLambda).target as Fragment
    }
}
