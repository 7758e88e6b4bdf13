/*
 * Gson adapter that reads a boolean leniently from boolean, number, string or null tokens and
 * throws IOException on any other token.
 */
package com.velvera.common.services.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

internal class SafeBooleanAdapter : TypeAdapter<Boolean?>() {

    override fun write(out: JsonWriter, value: Boolean?) {
        value?.let(out::value) ?: out.nullValue()
    }

    override fun read(`in`: JsonReader) = when (`in`.peek()) {
        JsonToken.BOOLEAN -> `in`.nextBoolean()
        // Nonzero is true: 2 gives true, 0 false.
        JsonToken.NUMBER -> `in`.nextInt() != 0
        // Case-insensitive "true" or exactly "1" gives true; any other string, such as "yes",
        // gives false.
        JsonToken.STRING -> `in`.nextString().let { booleanString ->
            booleanString.toBoolean() || booleanString == "1"
        }
        JsonToken.NULL -> {
            `in`.nextNull()
            false
        }
        else -> throw IOException("Expected BOOLEAN but was ${`in`.peek()}")
    }
}
