package app.actions

import cordial.CordialDeepLinkHandler

/** Kind 0, the deep-link handler's delayed action: its in-app message manager refreshes the in-app messages. */
class DispatchingAction(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        (target as CordialDeepLinkHandler).config.refreshMessages()
    }
}
