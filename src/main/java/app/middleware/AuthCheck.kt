package app.middleware

import app.session.SessionHelper

/** The gate of an events flush: it passes when the network is up. */
class AuthCheck(arity: Int) : () -> Boolean {
    override fun invoke(): Boolean = SessionHelper.isNetworkAvailable()
}
