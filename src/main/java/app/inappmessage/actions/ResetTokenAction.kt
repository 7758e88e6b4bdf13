/*
 * Clears the shared fetch-in-progress flag so that a later refreshMessages can start a fetch.
 */
package app.inappmessage.actions

import app.welnotec.WelnoTecState

class ResetTokenAction : () -> Unit {

    companion object {
        val instance = ResetTokenAction()
    }

    override fun invoke() {
        WelnoTecState.fetchInProgress.set(false)
    }
}
