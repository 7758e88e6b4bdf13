/*
 * Supplies a new RequestSpec each time it is invoked.
 */
package app.factory

import requests.RequestSpec

object ClientFactory : Function0<Any> {
    override fun invoke(): RequestSpec {
        return RequestSpec()
    }
}
