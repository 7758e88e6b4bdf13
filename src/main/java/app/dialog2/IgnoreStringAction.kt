/*
 * Callback that takes a string and discards it.
 */
package app.dialog2

internal val IgnoreStringAction: (String) -> Unit = {}
