/*
 * Callback with no parameters that does nothing.
 */
package app.dialog2

internal val NoOpAction: () -> Unit = {}
