@file:JvmName("UtilsKt")

package app.logging2

import java.io.File
import java.io.InputStream

/** Copies the stream into [file] (replacing it) and closes the stream; a null stream copies nothing. */
fun copyToFile(file: File, input: InputStream?) {
    input?.use { stream -> file.outputStream().use { stream.copyTo(it) } }
}

/** The values joined with commas, as the envelope carries lists. */
fun joinValues(values: List<String>): String = values.joinToString(",")
