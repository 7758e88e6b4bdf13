package app.di.providers

import androidx.fragment.app.Fragment
import app.dependency.DefaultModule
import app.dependency.NetworkModule
import app.feed.QueryResolver
import app.cordial4.CordialServices
import app.concurrency.HttpClient
import app.parsing.ResponseParser
import app.provider.DependencyProvider
import app.registry.ComponentRegistry
import app.cordial.CordialUtils
import com.velvera.android.home.feed.FeedFragment
import com.velvera.commonutils.StringUtils
import com.pritevan.dependency.DependencyConfiguration
import com.lansano.otpublishers.headless.Internal.Helper.r_2
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FeedSetupLambda(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Mode 0 returns the value from r_2, mode 1 a formatted query, and other modes the Fragment
     * held by a FeedArgsLambda.
     */
    override fun invoke(): Any? = when (mode) {
        0 -> {
            val service = target as CordialServices
            CordialUtils()
            service.securityInjectionProvider.invoke()
            // This is the value mode 0 returns. The CordialUtils and provider results above are
            // not kept.
            val result = r_2()
            // Creates the shared dependency configuration on first use.
            if (DependencyConfiguration.f == null) {
                val configuration = DependencyConfiguration()
                configuration.a = NetworkModule
                configuration.b = kotlin.jvm.internal.r_2()
                configuration.c = ComponentRegistry()
                configuration.d = DependencyProvider()
                configuration.e = DefaultModule
                DependencyConfiguration.f = configuration
            }
            val configuration = DependencyConfiguration.f as DependencyConfiguration
            HttpClient()
            ResponseParser()
            result
        }

        1 -> {
            val args = (target as FeedFragment).feedArguments
            // Null when the section resolves to no query. Otherwise the query goes through
            // StringUtils.format.
            QueryResolver(args.feed?.section).query?.let { StringUtils.format(it) }
        }

        else -> (target as FeedArgsLambda).target as Fragment
    }
}
