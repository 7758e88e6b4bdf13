/*
 * Gives endpoints an object to send as a @Body; its single field defaults to an empty string.
 */
package api

data class EmptyBody(val unused: String = "")
