// Stand-in for the app's servers (not part of the app): reads the data folder that the user gives the
// replacement server. Layout: posts/*.json (one post a file, in the article-page shape the app's
// SpiceRackResponse reads, plus "feeds": [...] naming the feeds it shows in), and optional faq.json,
// shopping.json ({categories, collections}), users.json, messages.json, deals.json,
// identity-config.json, geolocation.json (where the identity SDK is told it is), promotions.json (the app's own
// promotion banners, shown where an ad slot stays empty) at the top of the folder.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/** A product cell of a post (a bfp "product_subbuzz"): what wishlist and shopping answers are built from. */
class Product(val linkId: Int, val postId: String, val subBuzzId: String, val data: JsonObject) {
    val title get() = data.str("product_name") ?: data.str("title_markdown") ?: ""
    val price get() = data.str("formatted_price")
    val link get() = data.str("link") ?: ""
    val image get() = data.getAsJsonArray("images")?.firstOrNull()?.asJsonObject?.str("src") ?: ""
    val retailer get() = data.str("retailer") ?: "Shop"
}

class DataFolder(val dir: File) {
    val posts: List<JsonObject>
    val faq: JsonElement? = read("faq.json")
    val shopping: JsonObject = read("shopping.json")?.asJsonObject ?: JsonObject()
    val users: List<JsonObject> = read("users.json")?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
    val messages: List<JsonObject> = read("messages.json")?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
    val deals: List<JsonObject> = read("deals.json")?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
    val identityConfig: JsonElement? = read("identity-config.json")
    val geolocation: JsonElement? = read("geolocation.json")
    val promotions: JsonElement? = read("promotions.json")
    val products: List<Product>

    init {
        val postDir = File(dir, "posts").takeIf { it.isDirectory } ?: dir
        posts = (postDir.listFiles { f -> f.name.endsWith(".json") } ?: emptyArray())
            .map { JsonParser.parseString(it.readText()).asJsonObject }
            .filter { it.has("id") && it.has("sub_buzzes") }
            .sortedByDescending { it.str("published")?.toLongOrNull() ?: 0L }
        products = posts.flatMap { post ->
            post.getAsJsonArray("sub_buzzes").mapNotNull { sb ->
                val o = sb.asJsonObject
                val data = o.getAsJsonObject("bfp_data")?.getAsJsonObject("data")
                val linkId = data?.get("link_id")?.asInt
                if (o.str("format_name") == "product_subbuzz" && data != null && linkId != null)
                    Product(linkId, post.str("id")!!, o.str("id") ?: "", data) else null
            }
        }
    }

    private fun read(name: String): JsonElement? =
        File(dir, name).takeIf { it.isFile }?.let { JsonParser.parseString(it.readText()) }

    fun post(id: String): JsonObject? = posts.firstOrNull { it.str("id") == id }

    /** "/user/slug" as the app asks for it; also takes the post's numeric id as the path. */
    fun postByPath(path: String): JsonObject? {
        val p = "/" + path.trim('/')
        return posts.firstOrNull { it.str("canonical_path") == p } ?: post(p.trim('/'))
    }

    fun product(linkId: Int) = products.firstOrNull { it.linkId == linkId }

    /** Posts that a feed id names: "home"/"latest" hold every post; otherwise a feed, tag or category. */
    fun feed(feedId: String): List<JsonObject> {
        val f = feedId.lowercase()
        if (f == "home" || f == "latest" || f == "trending") return posts
        return posts.filter { p ->
            p.strings("feeds").any { it.equals(f, true) } || p.strings("tags").any { it.equals(f, true) } ||
                p.str("category").equals(f, true)
        }
    }

    fun search(q: String): List<JsonObject> {
        val words = q.lowercase().split(Regex("\\W+")).filter { it.isNotBlank() }
        if (words.isEmpty()) return emptyList()
        return posts.filter { p ->
            val text = (listOf(p.str("title"), p.str("description"), p.str("category")) + p.strings("tags"))
                .joinToString(" ").lowercase()
            words.all { text.contains(it) }
        }
    }

    /** Posts sharing a tag, feed (other than "home") or category with the given one, the most shared first. */
    fun related(id: String): List<JsonObject> {
        val p = post(id) ?: return emptyList()
        val keys = (p.strings("tags") + p.strings("feeds") + listOfNotNull(p.str("category"))).map { it.lowercase() }.toSet() - "home"
        return posts.filter { it !== p }
            .map { o -> o to (o.strings("tags") + o.strings("feeds") + listOfNotNull(o.str("category"))).count { it.lowercase() in keys } }
            .filter { it.second > 0 }.sortedByDescending { it.second }.map { it.first }
    }
}

fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
fun JsonObject.strings(key: String): List<String> =
    (get(key) as? JsonArray)?.mapNotNull { it.takeIf { e -> e.isJsonPrimitive }?.asString } ?: emptyList()
