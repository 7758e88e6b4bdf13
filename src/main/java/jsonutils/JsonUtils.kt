package jsonutils

import com.google.gson.JsonElement

/** The element's string value, or null when it is JSON null or not a primitive. */
fun JsonElement.asStringOrNull(): String? = if (isJsonPrimitive) asString else null
