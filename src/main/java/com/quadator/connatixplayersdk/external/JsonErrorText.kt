package com.quadator.connatixplayersdk.external

import org.json.JSONException

/** The text of a JSON error for the player's log. */
object JsonErrorText {
    /** [builder] with [message], [value] and the error's own message appended, as text. */
    @JvmStatic fun describe(error: JSONException, builder: StringBuilder, message: String?, value: Int): String =
        builder.append(message).append(" (").append(value).append("): ").append(error.message).toString()
}
