package com.google.android.gms.internal.play_billing

import org.json.JSONException

/** Small static helpers: d describes a JSON error into the builder, g compares two names. */
object d6_2 {
    @JvmStatic fun d(error: JSONException, builder: StringBuilder, message: String?, value: Int): String =
        builder.append(message).append(" (").append(value).append("): ").append(error.message).toString()

    @JvmStatic fun g(a: String, b: String): Int = a.compareTo(b)
}
