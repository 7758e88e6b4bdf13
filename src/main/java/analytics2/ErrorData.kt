/*
 * Holds one error string as an immutable property.
 */
package analytics2

class ErrorData(val error: String)
