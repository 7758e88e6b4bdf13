/*
 * Each invoke calls SessionHelper.hasJwtToken anew; no result is cached between calls.
 */
package app.messaging.lambdas

import app.session.SessionHelper
import kotlin.jvm.internal.Lambda

/**
 * Lambda that delegates to [SessionHelper.hasJwtToken].
 */
class BootstrapStateLambda(arity: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? {
        return SessionHelper.hasJwtToken()
    }
}
