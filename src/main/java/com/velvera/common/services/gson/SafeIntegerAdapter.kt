package com.velvera.common.services.gson

import android.util.Log
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * Adapter for providing a safe parse of strings or number inputs into Int.
 *
 * The aims of this adapter are:
 * - Ability to gracefully handle string/number inputs by parsing into an Int.
 * - Booleans, nulls and unparsable strings will be inserted as 0
 */
internal class SafeIntegerAdapter : TypeAdapter<Int?>() {

    companion object {
        /**
         * The holder's simple name, "LogTagHolder", is also used by SafeLongAdapter.
         */
        val logTag = LogTagHolder::class.java.simpleName
    }

    /**
     * A null value is written as JSON null, even though read maps null to 0.
     */
    override fun write(out: JsonWriter, value: Int?) {
        value?.let(out::value) ?: out.nullValue()
    }

    override fun read(`in`: JsonReader) = when (`in`.peek()) {
        // A fractional or out-of-range number throws from nextInt; only STRING parse failures fall
        // back to 0.
        JsonToken.NUMBER -> `in`.nextInt()
        JsonToken.STRING -> `in`.nextString().let { intString ->
            try {
                // "42" gives 42; "4.2", "" and "abc" end up as 0.
                intString.toInt()
            } catch (e: NumberFormatException) {
                Log.d(logTag, "Unable to parse Int value: ${e.message}")
                0
            }
        }
        JsonToken.BOOLEAN -> {
            // The boolean is consumed so the reader moves past it, and is then mapped to 0.
            `in`.nextBoolean()
            0
        }
        JsonToken.NULL -> {
            `in`.nextNull()
            0
        }
        else -> throw IOException("Expected INTEGER but was ${`in`.peek()}")
    }

    /**
     * Its simple name serves as the log tag.
     */
    private class LogTagHolder
}
