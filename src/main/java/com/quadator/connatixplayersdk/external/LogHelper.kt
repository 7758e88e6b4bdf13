package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger
import com.google.android.gms.internal.play_billing.d6_2
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import kotlin.jvm.internal.ReflectionFactory
import org.json.JSONException
import yh.d_2
import yh.x_2

class LogHelper : d_2<Any?>
{
    override fun b(container: x_2): Any? = FirebaseMessagingRegistrar.a(container)

    companion object
    {
        @JvmStatic
        fun Int.lengthOffset(that: String?): Int = this + that.toString().length

        @JvmStatic
        fun describeClass(factory: ReflectionFactory, type: Class<*>, builder: StringBuilder): String {
            // Appends to the caller's builder, so any text already in it stays in the result.
            return builder.apply {
                append(factory.getOrCreateKotlinClass(type))
            }.toString()
        }

        @JvmStatic
        fun logWithMessage(prefix: String, message: String?, logger: Logger.Companion, level: LogLevel, tag: String) {
            logger.log(
                level, tag,
                StringBuilder(prefix).append(message).toString()
            )
        }

        @JvmStatic
        fun logJsonError(prefix: String, error: JSONException, message: String?, value: Int) {
            d6_2.d(error, StringBuilder(prefix), message, value)
        }
    }
}
