/*
 * Builds a new CordialApiModule on each invoke from the owner's endpoints, a fresh CordialUtils
 * and the result of the owner's security injection provider.
 */
package app.di.providers

import app.cordial4.CordialServices
import app.cordial5.CordialApiModule
import app.cordial.CordialUtils
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class OwnerProviderLambda(
    @JvmField val owner: CordialServices
) : Lambda<CordialApiModule>(0), Function0<CordialApiModule> {
    override fun invoke(): CordialApiModule =
        CordialApiModule(owner.apiEndpoints, CordialUtils(), owner.securityInjectionProvider.invoke())
}
