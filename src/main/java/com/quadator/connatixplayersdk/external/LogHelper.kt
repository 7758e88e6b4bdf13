/*
 * Holds static helpers that build text and pass it to logging, and serves as a Firebase component
 * factory whose create step fetches the FirebaseMessaging instance from the container.
 */
package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.jvm.internal.ReflectionFactory
import org.json.JSONException

class LogHelper : ComponentFactory<Any?>
{
    override fun create(container: ComponentContainer): Any? = container.get(FirebaseMessaging::class.java)

    companion object
    {
        @JvmStatic
        fun Int.lengthOffset(that: String?): Int = this + that.toString().length

        @JvmStatic
        fun describeClass(factory: ReflectionFactory, type: Class<*>, builder: StringBuilder): String {
            return builder.apply {
                // Appends after any text already in builder, so the returned string keeps the
                // caller's earlier content.
                append(factory.getOrCreateKotlinClass(type))
            }.toString()
        }

        @JvmStatic
        fun logWithMessage(prefix: String, message: String?, logger: Logger.Companion, level: LogLevel, tag: String) {
            // A null message is appended as the text "null" after the prefix.
            logger.log(
                level, tag,
                StringBuilder(prefix).append(message).toString()
            )
        }

        @JvmStatic
        fun logJsonError(prefix: String, error: JSONException, message: String?, value: Int) {
            JsonErrorText.describe(error, StringBuilder(prefix), message, value)
        }
    }
}
