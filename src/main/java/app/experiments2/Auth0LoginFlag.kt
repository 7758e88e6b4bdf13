/*
 * Maps any ExperimentFlags to one fixed string, ignoring the argument; use the shared instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class Auth0LoginFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "enable-auth0-login-BR-3439"
    }

    companion object {
        val instance = Auth0LoginFlag()
    }
}
