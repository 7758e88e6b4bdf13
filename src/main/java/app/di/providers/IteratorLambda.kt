/*
 * Mode 0 yields a new CategoryManager, and other modes return a fresh iterator over an Iterable
 * target.
 */
package app.di.providers

import app.categories.CategoryManager
import app.cordial4.CordialServices
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class IteratorLambda(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? = when (mode) {
        0 -> {
            val service = target as CordialServices
            // The result is discarded; only the provider call happens before the manager is built.
            service.apiHolderProvider.invoke()
            CategoryManager()
        }

        else -> (target as Iterable<*>).iterator()
    }
}
