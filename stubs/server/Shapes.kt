// Stand-in for the app's servers (not part of the app): turns posts of the data folder into the shapes
// that the app's models read (com.velvera.services.models: WeaverResponse items, SpiceRackResponse,
// commerce products and searches, wishlist items).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { pairs.forEach { (k, v) -> add(k, json(v)) } }

fun json(v: Any?): JsonElement = when (v) {
    null -> com.google.gson.JsonNull.INSTANCE
    is JsonElement -> v
    is String -> com.google.gson.JsonPrimitive(v)
    is Number -> com.google.gson.JsonPrimitive(v)
    is Boolean -> com.google.gson.JsonPrimitive(v)
    is Map<*, *> -> JsonObject().apply { v.forEach { (k, x) -> add(k.toString(), json(x)) } }
    is Iterable<*> -> JsonArray().apply { v.forEach { add(json(it)) } }
    else -> com.google.gson.JsonPrimitive(v.toString())
}

object Shapes {
    /** The article page (/v4/buzz/...): the post as given, with the site URL it lives at. */
    fun buzz(post: JsonObject): JsonObject = post.deepCopy().apply {
        addProperty("canonical_url", "https://mediasite.example" + (post.str("canonical_path") ?: "/" + post.str("id")))
        if (!has("category")) addProperty("category", "News")
        if (!has("is_quiz")) addProperty("is_quiz", false)
        // The article page reads the post's edition and sections, its site and its page format.
        val classification = post.getAsJsonObject("classification")
        if (!has("all_classifications")) add("all_classifications", obj(
            "editions" to listOf(classification?.str("edition") ?: post.str("country_code") ?: "us"),
            "sections" to listOf(classification?.str("section") ?: post.str("category") ?: "News")))
        if (!has("destination_name")) addProperty("destination_name", "mediasite")
        // The article page takes its picture from the "standard" image: a post without one gets its biggest;
        getAsJsonObject("images")?.let { im -> if (!im.has("standard")) (im.get("big") ?: im.get("wide") ?: im.get("small"))?.let { im.add("standard", it) } }
        // and its author from the first byline: a post without bylines gets its user's.
        if (!has("bylines")) add("bylines", json(listOf(obj("id" to post.str("user_id"), "username" to post.str("username"), "display_name" to post.str("username"),
            "avatar" to post.getAsJsonObject("images")?.str("small")))))
        if (!has("format")) add("format", obj("page_type" to "standard"))
    }

    private fun thumbnails(post: JsonObject): JsonArray {
        val images = post.getAsJsonObject("images") ?: JsonObject()
        val sizes = images.entrySet().filter { it.value.isJsonPrimitive }.map { obj("url" to it.value.asString, "size" to it.key) }
        return json(listOf(obj("sizes" to sizes))) as JsonArray
    }

    private fun authors(post: JsonObject): JsonArray {
        val bylines = post.getAsJsonArray("bylines")
        val list = bylines?.map { b ->
            val o = b.asJsonObject
            obj("username" to o.str("username"), "name" to o.str("display_name"), "id" to o.str("id"),
                "page" to "/" + o.str("username"), "avatars" to listOf(obj("sizes" to listOf(obj("url" to o.str("avatar"), "size" to "small")))))
        } ?: listOf(obj("username" to post.str("username"), "name" to post.str("username"), "id" to post.str("user_id")))
        return json(list) as JsonArray
    }

    /** A feed item ("post"; in feed "videos", a post with a "video" comes as "video", with its encodings). */
    fun weaverItem(post: JsonObject, feed: String? = null): JsonObject {
        val thumbs = thumbnails(post)
        val authors = authors(post)
        val o = obj(
            "id" to post.str("id"), "type" to "post", "name" to post.str("title"), "description" to post.str("description"),
            "description_markdown" to post.str("description"),
            "category" to post.str("category"), "created_at" to post.str("published"), "updated_at" to post.str("published"),
            "last_updated" to post.str("published"), "source_uri" to post.str("canonical_path"), "tags" to post.get("tags"),
            "classification" to obj("edition" to (post.str("country_code") ?: "us"), "section" to post.str("category")),
            "thumbnails" to thumbs, "rawThumbnails" to thumbs, "authors" to authors, "rawAuthors" to authors,
            "data_source" to "stub", "data_source_name" to "stub", "view_count" to "0",
        )
        val video = post.getAsJsonObject("video")
        if (feed == "videos" && video != null) {
            o.addProperty("type", "video")
            o.add("videos", json(listOf(obj("duration" to video.get("duration"), "aspect_ratio" to video.str("aspect_ratio"),
                "cover_image_url" to thumbs.firstOrNull()?.asJsonObject?.getAsJsonArray("sizes")?.firstOrNull()?.asJsonObject?.str("url"),
                "encodings" to listOf(obj("encoding" to "hls", "url" to video.str("hls")))))))
        }
        return o
    }

    /** A WeaverResponse page; next is the following page number, null on the last page. */
    fun weaverPage(items: List<JsonElement>, page: Int, size: Int): JsonObject {
        val from = ((page - 1) * size).coerceIn(0, items.size)
        val to = (from + size).coerceAtMost(items.size)
        return obj("count" to items.size, "created_at" to System.currentTimeMillis() / 1000, "previous" to (if (page > 1) "${page - 1}" else null),
            "next" to (if (to < items.size) "${page + 1}" else null), "results" to items.subList(from, to))
    }

    fun commerceProduct(p: Product) = obj(
        "id" to p.linkId.toString(), "type" to "commerce-product", "title" to p.title, "detail_page_url" to p.link,
        "img_url" to p.image, "retailer" to p.retailer, "formatted_price" to (p.price ?: ""), "description" to (p.data.str("description_markdown") ?: ""),
        "author" to "", "brand" to p.retailer, "brand_id" to 0, "color" to "", "created_at" to "", "edition" to "us", "model" to "",
        "size" to "", "updated_at" to "", "year" to "",
    )

    /** A package of the products a feed's posts hold (shown as a product row). */
    fun productPackage(id: String, products: List<Product>) = obj(
        "id" to id, "type" to "package", "name" to "Products", "items" to products.map { commerceProduct(it) })

    fun searchProduct(p: Product) = obj("id" to p.linkId.toString(), "title" to p.title, "detail_page_url" to p.link,
        "img_url" to p.image, "retailer" to p.retailer, "formatted_price" to p.price)

    fun searchBuzz(post: JsonObject): JsonObject {
        val img = post.getAsJsonObject("images") ?: JsonObject()
        return obj("id" to post.str("id"), "title" to post.str("title"), "description" to post.str("description"),
            "canonical_url" to buzz(post).str("canonical_url"),
            "images" to obj("small" to (img.str("small") ?: ""), "standard" to img.str("standard"), "big" to img.str("big"),
                "wide" to img.str("wide"), "dblbig" to img.str("dblbig"), "dblwide" to img.str("dblwide")))
    }

    fun productData(p: Product) = obj(
        "id" to p.linkId, "title" to p.title, "detail_page_url" to p.link, "img_url" to p.image, "retailer" to p.retailer,
        "formatted_price" to p.price, "brand" to p.retailer, "brand_id" to 0, "created_at" to 0, "updated_at" to 0,
        "description" to p.data.str("description_markdown"), "currency_code" to "USD")
}
