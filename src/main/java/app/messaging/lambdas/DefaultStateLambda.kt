package app.messaging.lambdas

import app.session.SessionHelper
import kotlin.jvm.internal.Lambda

/**
 * Lambda returning [SessionHelper.isFeatureFlagOn].
 */
class DefaultStateLambda(arity: Int) : Lambda<Any?>(arity), () -> Any? {
    /**
     * Returns the feature flag state; arity goes to Lambda.
     */
    override fun invoke(): Any? {
        return SessionHelper.isFeatureFlagOn()
    }
}
