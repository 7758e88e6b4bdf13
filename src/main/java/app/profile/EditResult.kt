/*
 * Outcome states of a profile edit: loading, success, or error.
 */
package app.profile

sealed class EditResult {
    object EditLoading : EditResult()
    object EditSuccess : EditResult()
    data class Error(val message: String = "") : EditResult()
}
