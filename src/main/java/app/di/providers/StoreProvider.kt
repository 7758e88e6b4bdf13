/*
 * Supplies a new Store on each invoke, and INSTANCE is a shared, stateless arity-0 provider.
 */
package app.di.providers

import app.storage.Store
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class StoreProvider(arity: Int) : Lambda<Store>(arity), Function0<Store> {
    override fun invoke(): Store = Store()

    companion object {
        @JvmField
        val INSTANCE = StoreProvider(0)
    }
}
