/*
 * Returns a new ApiHolder that wraps a fresh CordialUtils on every call, so instances are not
 * shared.
 */
package app.di.providers

import app.api.ApiHolder
import app.cordial4.CordialServices
import app.cordial.CordialUtils
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class UseCaseLambda(
    @JvmField val owner: CordialServices
) : Lambda<ApiHolder>(0), Function0<ApiHolder> {
    override fun invoke() = ApiHolder(CordialUtils())
}
