package com.velvera.common.services.gson

import android.util.Log
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * Adapter for providing a safe parse of strings or number inputs into Long.
 *
 * The aims of this adapter are:
 * - Ability to gracefully handle string/number inputs by parsing into an Long.
 * - Booleans, nulls and unparsable strings will be inserted as 0
 */
internal class SafeLongAdapter : TypeAdapter<Long?>() {

    companion object {
        /**
         * Logs under the same tag as SafeIntegerAdapter.
         */
        private val logTag = SafeIntegerAdapter.logTag
    }

    override fun write(out: JsonWriter, value: Long?) {
        value?.let(out::value) ?: out.nullValue()
    }

    override fun read(`in`: JsonReader) = when (`in`.peek()) {
        // nextLong throws for fractional or out-of-range numbers; this is not caught here.
        JsonToken.NUMBER -> `in`.nextLong()
        JsonToken.STRING -> `in`.nextString().let { longString ->
            try {
                // "12" gives 12; "12.5" or "" ends up as 0.
                longString.toLong()
            } catch (e: NumberFormatException) {
                Log.d(logTag, "Unable to parse Long value: ${e.message}")
                0L
            }
        }
        JsonToken.BOOLEAN -> {
            // The token must be consumed before returning 0, or the reader stays on it.
            `in`.nextBoolean()
            0L
        }
        JsonToken.NULL -> {
            `in`.nextNull()
            0L
        }
        else -> throw IOException("Expected LONG but was ${`in`.peek()}")
    }

}
