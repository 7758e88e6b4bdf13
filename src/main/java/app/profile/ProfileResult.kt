/*
 * Outcome states of a profile request: loading, success, or error.
 */
package app.profile

sealed class ProfileResult {
    object ProfileLoading : ProfileResult()
    object ProfileSuccess : ProfileResult()
    data class Error(val message: String = "") : ProfileResult()
}
