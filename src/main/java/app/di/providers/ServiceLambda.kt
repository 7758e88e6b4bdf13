/*
 * Produces a new CordialDependencies per call from the owner's preferences and endpoints, a new
 * CordialUtils, and the result of the owner's security injection provider.
 */
package app.di.providers

import app.cordial4.CordialServices
import app.cordial8.CordialDependencies
import app.cordial.CordialUtils
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ServiceLambda(
    @JvmField val owner: CordialServices
) : Lambda<CordialDependencies>(0), Function0<CordialDependencies> {
    override fun invoke(): CordialDependencies = CordialDependencies(
        owner.preferences,
        owner.apiEndpoints,
        CordialUtils(),
        owner.securityInjectionProvider.invoke()
    )
}
