/*
 * Either builds an AttributionProvider over a CordialServices' storage in mode 0 or, in any other
 * mode, marks a SessionHelper as pending and returns Unit.
 */
package app.di.providers

import app.attribution.AttributionProvider
import app.cordial4.CordialServices
import app.session.SessionHelper
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FlagSetterLambda(
    @JvmField val target: Any,
    @JvmField val mode: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> AttributionProvider((target as CordialServices).storage)
            else -> {
                (target as SessionHelper).pending = true
                Unit
            }
        }
    }
}
