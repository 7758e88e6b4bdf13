/*
 * Supplies a new CookieRequest each time it is invoked.
 */
package app.factory

import app.concurrency.CookieRequest

object SessionFactory : Function0<Any> {
    override fun invoke(): CookieRequest {
        return CookieRequest()
    }
}
