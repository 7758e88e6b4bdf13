/*
 * Turns an oEmbed JSON object into OembedData, copying plain fields and building the html field
 * from a structured node array, a raw string, or a Twitter fallback. Whichever markup is chosen is
 * always wrapped in a full HTML page with a fixed viewport and zero margins. buildHtmlFromAst
 * walks nested element and text nodes recursively, and jsonElementToString lets height and width
 * arrive as strings, numbers or other JSON.
 */
package com.velvera.services.gson

import com.velvera.services.models.subbuzz.BFPSubBuzz
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class OEmbedDeserializer : JsonDeserializer<BFPSubBuzz.BfpData.Data.OembedData> {

    override fun deserialize(
        root: JsonElement,
        typeOfT: Type,
        ctx: JsonDeserializationContext
    ): BFPSubBuzz.BfpData.Data.OembedData? {
        // A JSON null yields null; any other non-object root makes asJsonObject throw.
        if (root.isJsonNull) return null
        val rootObj = root.asJsonObject

        // takeUnless turns both a missing key and an explicit JSON null into Kotlin null.
        val provider = rootObj["provider_name"]?.takeUnless { it.isJsonNull }?.asString
        val url = rootObj["url"]?.takeUnless { it.isJsonNull }?.asString

        // Build the embed HTML, falling back to a tweet embed for Twitter
        val htmlFromStructured: String? = rootObj["html"]?.let { el ->
            when {
                // An array is treated as a node tree and rendered to markup.
                el.isJsonArray -> buildHtmlFromAst(el.asJsonArray)
                // A string primitive is used as ready-made HTML; an object or JSON null gives null
                // and falls through to the fallback.
                el.isJsonPrimitive -> el.asString
                else -> null
            }
        }

        // The tweet embed is used only when html gave nothing, provider matches "twitter" in any
        // case, and url is not blank; a null provider compares as not equal, and every other case
        // leaves an empty body.
        val html = htmlFromStructured
            ?: if (provider.equals("twitter", ignoreCase = true) && !url.isNullOrBlank()) {
                """
        <blockquote class="twitter-tweet">
          <a href="$url"></a>
        </blockquote>
        <script async src="https://platform.twitter.com/widgets.js" charset="utf-8"></script>
    """.trimIndent()
            } else {
                ""
            }
        // The markup is always placed inside this page, even when empty, so html is never null.
        val sanitizedHtml = """
        <html><head>
          <meta id="viewport" name="viewport"
            content="width=device-width, initial-scale=1, minimum-scale=1, maximum-scale=1, viewport-fit=cover">
          <style>html,body{margin:0;padding:0}</style>
        </head><body style="margin:0">$html</body></html>
    """.trimIndent()

        return BFPSubBuzz.BfpData.Data.OembedData(
            author_name = rootObj["author_name"]?.takeUnless { it.isJsonNull }?.asString,
            author_url = rootObj["author_url"]?.takeUnless { it.isJsonNull }?.asString,
            height = rootObj["height"]?.jsonElementToString(),
            html = sanitizedHtml,
            provider_name = provider,
            provider_url = rootObj["provider_url"]?.takeUnless { it.isJsonNull }?.asString,
            thumbnail_height = rootObj["thumbnail_height"]?.takeUnless { it.isJsonNull }?.asInt,
            thumbnail_url = rootObj["thumbnail_url"]?.takeUnless { it.isJsonNull }?.asString,
            thumbnail_width = rootObj["thumbnail_width"]?.takeUnless { it.isJsonNull }?.asInt,
            title = rootObj["title"]?.takeUnless { it.isJsonNull }?.asString,
            type = rootObj["type"]?.takeUnless { it.isJsonNull }?.asString,
            version = rootObj["version"]?.takeUnless { it.isJsonNull }?.asString,
            width = rootObj["width"]?.jsonElementToString(),
            url = url
        )
    }

    /** Convert oembed AST -> HTML string */
    private fun buildHtmlFromAst(nodes: JsonArray): String {
        // For example, an element node with tagName "p", attributes class="x" and a key-only
        // hidden, and one text child "hi" renders as <p class="x" hidden>hi</p>.
        val sb = StringBuilder()
        for (node in nodes) {
            // Entries that are not objects, and objects whose type is neither element nor text,
            // add nothing.
            val obj = node as? JsonObject ?: continue
            when (obj["type"]?.asString) {
                "element" -> {
                    val tag = obj["tagName"]?.asString ?: ""
                    val attrs = obj["attributes"]?.asJsonArray
                        ?.joinToString("") { att ->
                            val a = att.asJsonObject
                            val k = a["key"]?.asString ?: ""
                            val v = a["value"]
                            // An attribute with a missing or JSON null value is written as a bare
                            // key.
                            if (v == null || v.isJsonNull) " $k" else " $k=\"${v.asString}\""
                        } ?: ""
                    // Children are rendered by the same method, so nesting depth follows the JSON
                    // tree.
                    val children = obj["children"]?.asJsonArray?.let(::buildHtmlFromAst) ?: ""
                    sb.append("<$tag$attrs>").append(children).append("</$tag>")
                }
                "text" -> sb.append(obj["content"]?.asString ?: "")
            }
        }
        return sb.toString()
    }

    private fun JsonElement.jsonElementToString(): String? =
        when {
            isJsonNull -> null
            // String primitives come out unquoted, numbers and booleans as their text (480 gives
            // "480"), and objects or arrays as their JSON text.
            isJsonPrimitive -> if (asJsonPrimitive.isString) asJsonPrimitive.asString
            else asJsonPrimitive.toString()
            else -> toString()
        }

}
