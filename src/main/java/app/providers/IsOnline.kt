package app.providers

import app.session.SessionHelper

/** The network gate of the messaging SDK's sends: whether the SDK's network monitor sees a connection. */
class IsOnline : () -> Boolean {
    override fun invoke(): Boolean = SessionHelper.isNetworkAvailable()
}
