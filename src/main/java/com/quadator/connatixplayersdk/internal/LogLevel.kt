/*
 * Defines the log severities, and each one maps to an emoji prefix written as UTF-16 escapes.
 */
package com.quadator.connatixplayersdk.internal

enum class LogLevel {
    WARNING, DEBUG, ERROR;

    internal val emoji: String
        get() {
            return when (this) {
                WARNING -> "\u26A0\uFE0F"
                DEBUG -> "\uD83D\uDD28"
                ERROR -> "\uD83D\uDD34"
            }
        }
}
