/*
 * Reads the bundled properties asset, turns its bytes into text with ByteDecoder and parses the
 * key=value lines into AnalyticsKeys. parseProperties can also be called on its own with any
 * string, and it throws on malformed input.
 */
package app.config

import android.content.ContextWrapper
import com.google.android.gms.internal.atv_ads_framework.a3_2
import java.io.ByteArrayOutputStream
import text.ByteDecoder

class PropertiesLoader(val context: ContextWrapper) {

    fun parseProperties(propertiesStr: String) : HashMap<String, String> {
        var keysHash = HashMap<String, String>()
        if (propertiesStr.contains(" ")) {
            throw Exception("Properties statement must not contain spaces")
        }

        // Empty lines are dropped, so a trailing newline is allowed. A later duplicate key
        // replaces an earlier one. "a=b=c" splits into three parts and throws, while "a=" stores
        // an empty value.
        var lines = propertiesStr.split("\n").filterNot { line -> line.isEmpty() }

        for (line in lines) {
            var keysPair = line.split("=")
            if (keysPair.size != 2) {
                throw Exception("property statement must contain '='")
            }
            keysHash[keysPair[0]] = keysPair[1]
        }

        return keysHash
    }

    fun loadProperties(): AnalyticsKeys {
        val stream = ByteArrayOutputStream(1024)
        val taskId = context.assets.open("buzzfeed.properties").use {
            a3_2.c(it, stream)
            val byteArray = stream.toByteArray()
            ByteDecoder.decode(byteArray)
        }
        val parsedProperties = parseProperties(taskId)
        stream.close()

        return AnalyticsKeys(parsedProperties);
    }
}
