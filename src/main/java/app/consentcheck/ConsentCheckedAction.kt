package app.consentcheck

import consent.ConsentGatedAction

/** A request that the SDK's JWT guard ([guard]) let through: runs [action]. */
class ConsentCheckedAction(val guard: ConsentGatedAction, val action: () -> Any?) : () -> Unit {
    override fun invoke() {
        action()
    }
}
