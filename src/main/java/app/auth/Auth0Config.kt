/*
 * Holds a client id and domain, with logging turned off unless enabled.
 */
package app.auth

data class Auth0Config(
    val clientId: String,
    val domain: String,
    val enableLogging: Boolean = false
)
