package app.consentcheck

import app.session.SessionHelper

/**
 * The messaging SDK's security check that its JWT guard (consent.ConsentGatedAction) makes before a gated request:
 * whether the SDK may send now, the same check its other callers name isSdkSecurityEnabled (a network is there).
 */
class ConsentCheck private constructor() : () -> Boolean {
    override fun invoke(): Boolean = SessionHelper.isNetworkAvailable()

    companion object {
        @JvmField val INSTANCE = ConsentCheck()
    }
}
