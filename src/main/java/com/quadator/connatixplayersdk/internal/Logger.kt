/*
 * Gives the SDK one static log entry point that takes a level, a tag and a message.
 */
package com.quadator.connatixplayersdk.internal

class Logger
{
    companion object
    {
        internal fun log(logLevel: LogLevel, tag: String, message: String)
        {
            // No-op: messages are discarded.
        }
    }
}
