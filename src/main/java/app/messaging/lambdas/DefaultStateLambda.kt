/*
 * Each invoke calls SessionHelper.isNetworkAvailable anew; no result is kept between calls.
 */
package app.messaging.lambdas

import app.session.SessionHelper
import kotlin.jvm.internal.Lambda

/**
 * Lambda returning [SessionHelper.isNetworkAvailable].
 */
class DefaultStateLambda(arity: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? {
        return SessionHelper.isNetworkAvailable()
    }
}
