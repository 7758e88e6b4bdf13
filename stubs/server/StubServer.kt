// Stand-in for the app's servers (not part of the app): one small HTTP server on this machine, on the
// JDK's com.sun.net.httpserver, that answers every path the app's clients call (api/*Api.kt, the
// messaging SDK's /mobile/* and /inbox/* calls, the identity SDK's envelope, configuration and
// bloom-filter calls, analytics "events"). It routes on the path's tail, so any base URL prefix works.
// Answers are computed from the data folder (DataFolder) and from what the app sent before (State).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.abs
import kotlin.math.ln

class Req(val method: String, val path: String, val query: Map<String, List<String>>, private val ex: HttpExchange, val body: String, val base: String) {
    fun q(name: String) = query[name]?.firstOrNull()
    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    fun cookie(name: String): String? = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
        .map { it.trim() }.firstOrNull { it.startsWith("$name=") }?.substringAfter('=')
    val json: JsonElement by lazy { if (body.isBlank()) JsonObject() else JsonParser.parseString(body) }
    fun form(): Map<String, String> = parseQuery(body).mapValues { it.value.first() }
    val allHeaderValues get() = ex.requestHeaders.values.flatten()

    /** Matches the path's tail against a template such as "v1/feeds/{id}"; gives the {…} values. */
    fun m(method: String, template: String): List<String>? {
        if (this.method != method) return null
        val rx = template.split(Regex("\\{[^}]+}")).joinToString("([^/]+)") { Regex.escape(it) }
        return Regex("(?:^|/)$rx/?$").find(path)?.groupValues?.drop(1)
    }
}

class Reply(val status: Int, val body: ByteArray, val type: String = "application/json", val headers: Map<String, String> = emptyMap())

fun ok(v: Any?, headers: Map<String, String> = emptyMap()) = Reply(200, json(v).toString().toByteArray(), headers = headers)
fun fail(status: Int, message: String) = Reply(status, obj("message" to message, "error" to message, "success" to false).toString().toByteArray())

fun parseQuery(raw: String?): Map<String, List<String>> = (raw ?: "").split('&').filter { it.isNotEmpty() }.map {
    URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
}.groupBy({ it.first }, { it.second })

class StubServer private constructor(val data: DataFolder, private val http: HttpServer) {
    val baseUrl: String = "http://127.0.0.1:${http.address.port}/"
    val state = State(data, "${baseUrl}default-avatar.png")

    /** Stops taking requests; answers already being written finish first (up to a second), so no client reads a cut-off body. */
    fun stop() = http.stop(1)

    /** The picture of a user who never set one (as the app's API gives every user an image): a grey disc. */
    private val defaultAvatar by lazy {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB)
        val disc = image.createGraphics()
        disc.color = Color.GRAY
        disc.fillOval(0, 0, 64, 64)
        ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** shopping.json with its image links ("{server}/data-images/...") pointing at this server. */
    private val shopping by lazy { JsonParser.parseString(data.shopping.toString().replace("{server}", baseUrl.trimEnd('/'))).asJsonObject }

    private fun serve(ex: HttpExchange) {
        val reply = try {
            val r = Req(ex.requestMethod, ex.requestURI.path, parseQuery(ex.requestURI.rawQuery), ex,
                ex.requestBody.readBytes().toString(Charsets.UTF_8), baseUrl.trimEnd('/'))
            // Routing runs under the lock on state, so although the server has four threads,
            // requests are answered one at a time and no handler sees another's half-made change.
            synchronized(state) { route(r) }
        } catch (e: Exception) {
            // Any exception while reading or routing, such as a body that is not the JSON a route
            // expects, becomes a 400 that carries the exception text, not a server error.
            fail(400, "bad request: $e")
        }
        reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.responseHeaders.add("Content-Type", reply.type)
        val body = if (ex.requestMethod == "HEAD") ByteArray(0) else reply.body
        ex.sendResponseHeaders(reply.status, if (body.isEmpty()) -1 else body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    private fun Req.user(): User? =
        (cookie("bfauth_session") ?: header("X-BFAuth-Session"))?.let { state.sessions[it] }?.let { state.user(it) }
            ?: header("X-User-ID")?.toIntOrNull()?.let { state.user(it) }

    private fun Req.page() = q("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
    private fun Req.pageSize() = q("page_size")?.toIntOrNull() ?: PAGE_SIZE
    /** A feed page whose next is this request's URL with the following page number, as the app's pager reads it. */
    private fun Req.feedPage(posts: List<JsonObject>, extra: List<JsonObject> = emptyList(), feed: String? = null) =
        ok(Shapes.weaverPage(extra + posts.map { Shapes.weaverItem(it, feed) }, page(), pageSize()).also { p ->
            p.str("next")?.let { n -> p.addProperty("next", "$base$path?" + ((query - "page").flatMap { (k, v) -> v.map { "$k=${java.net.URLEncoder.encode(it, "UTF-8")}" } } + "page=$n").joinToString("&")) }
        })

    /** Every post id named anywhere in the query (comma lists too), in the order given. */
    private fun Req.idsInQuery() = query.values.flatten().flatMap { it.split(',') }.map { it.trim() }.filter { data.post(it) != null }.distinct()

    private fun route(r: Req): Reply {
        // ---- content: article pages, feeds, related, search, shopping, games, FAQ
        Regex("(?:^|/)v[24]/buzz(/.+)$").find(r.path)?.takeIf { r.method == "GET" }?.let { m ->
            val post = data.postByPath(m.groupValues[1]) ?: return fail(404, "no post at ${m.groupValues[1]}")
            return ok(Shapes.buzz(post))
        }
        r.m("GET", "v1/feeds/homebuilder-shopping-collection-data")?.let { return ok(obj("results" to shopping.get("collections"))) }
        r.m("GET", "v1/feeds/{id}")?.let { (id) -> return shoppingFeed(r, id) ?: r.feedPage(data.feed(id), feed = id) }
        r.m("GET", "v1/lists/{id}")?.let { (id) -> return r.feedPage(data.feed(id), feed = id) }
        r.m("GET", "android/home")?.let { return r.feedPage(data.posts) }
        r.m("GET", "android/history")?.let { return r.feedPage(r.idsInQuery().mapNotNull { data.post(it) }) }
        (r.m("GET", "android/related-content") ?: r.m("GET", "android/bpager"))?.let {
            return r.feedPage(r.idsInQuery().flatMap { data.related(it) }.distinct())
        }
        r.m("GET", "v1/search/buzzes")?.let { return r.feedPage(data.search(r.q("q") ?: r.q("query") ?: r.q("keyword") ?: "")) }
        r.m("GET", "commerce-search-api/v1/search/search")?.let {
            val q = (r.q("q") ?: r.q("query") ?: r.q("keyword") ?: "").lowercase()
            val buzzes = data.search(q).map { Shapes.searchBuzz(it) }
            val products = data.products.filter { q.isNotBlank() && "${it.title} ${it.retailer}".lowercase().contains(q) }.map { Shapes.searchProduct(it) }
            return ok(obj("success" to true, "count" to buzzes.size + products.size, "next" to null,
                "results" to obj("buzzes" to buzzes, "products" to products)))
        }
        r.m("GET", "resources/static-lists/shopping-categories-data.json")?.let { return ok(shopping.get("categories") ?: JsonArray()) }
        r.m("GET", "resources/static-lists/shopping-category-images.json")?.let { return ok(obj("results" to (shopping.get("categories") ?: JsonArray()))) }
        r.m("GET", "app/bfapp-games-more.json")?.let { return r.feedPage(data.feed("games")) }
        r.m("GET", "droid-promotions.json")?.let {
            return ok(JsonParser.parseString(data.promotions?.toString()?.replace("{server}", r.base) ?: return fail(404, "no promotions")))
        }
        r.m("GET", "app/faq-android.json")?.let { return ok(data.faq?.let { if (it.isJsonArray) obj("faq" to it) else it } ?: obj("faq" to JsonArray())) }

        quizHub(r, state)?.let { return it }

        // ---- polls: a vote is counted; the tally gives each answer's vote count (the app sums them)
        r.m("GET", "polls/service/editorial/post")?.let {
            val poll = r.q("poll_id") ?: return fail(400, "poll_id missing")
            val votes = state.polls.getOrPut(poll) { mutableMapOf() }
            votes[r.q("result_id") ?: return fail(400, "result_id missing")] = (votes[r.q("result_id")] ?: 0) + 1
            return ok(obj("success" to 1, "error" to 0))
        }
        r.m("GET", "polls/service/aggregate/editorial/get")?.let {
            val poll = r.q("poll_id") ?: return fail(400, "poll_id missing")
            val votes = state.polls[poll].orEmpty()
            return ok(obj("success" to 1, "error" to 0, "message" to null,
                "data" to obj("source" to "stub", "pollId" to poll, "results" to votes)))
        }

        // ---- sign-in (PKCE code, email, id token, session), profile, account
        r.m("GET", "auth/app/user/signin")?.let {
            val code = r.q("code")
            if (code == null) {
                // the browser step: issue a code for the account named by login_hint/email (else the first one)
                val challenge = r.q("code_challenge") ?: return fail(400, "code_challenge missing")
                val hint = r.q("login_hint") ?: r.q("email")
                val user = state.users.firstOrNull { hint == null || it.email == hint || it.username == hint } ?: return fail(404, "no such account")
                // Unlike an OAuth authorization endpoint, no sign-in page is shown. The code is
                // issued at once for the hinted account, or for the first account when no hint is
                // given, and handed back by a 302 redirect.
                val target = (r.q("redirect_uri") ?: "buzzfeed://auth/signin/callback") + "?code=" + state.issueCode(challenge, user)
                return Reply(302, ByteArray(0), "text/plain", mapOf("Location" to target))
            }
            val user = state.redeemCode(code, r.q("code_verifier") ?: "") ?: return fail(401, "invalid or used sign-in code")
            return signedIn(user)
        }
        r.m("POST", "auth/app/user/signin")?.let {
            val f = r.form()
            val user = when {
                f["username"] != null -> state.users.firstOrNull { it.email == f["username"] || it.username == f["username"] }
                    ?.takeIf { it.password == null || it.password == f["password"] }
                    ?: return fail(401, "Incorrect email or password")
                f["id_token"] != null -> signInByIdToken(f["id_token"]!!) ?: return fail(401, "invalid id token")
                f["bfauth_session"] != null -> state.sessions[f["bfauth_session"]]?.let { state.user(it) } ?: return fail(401, "session expired")
                else -> return fail(400, "no credentials")
            }
            return signedIn(user)
        }
        r.m("POST", "buzzfeed/_admin_user")?.let { return if (r.user() != null) ok(obj()) else fail(403, "not an admin") }
        // The key set is empty, unlike a JWKS endpoint that publishes signing keys, so a client
        // that checks token signatures against it finds no key.
        r.m("GET", "member-center/.well-known/jwks.json")?.let { return ok(obj("keys" to JsonArray())) }
        r.m("POST", "user-settings-api/v1/user-profile")?.let {
            val user = r.user() ?: return fail(401, "not signed in")
            val b = r.json.asJsonObject
            b.str("username")?.let { name ->
                if (state.users.any { it !== user && it.username.equals(name, true) }) return fail(400, "Username is already taken")
                user.username = name
            }
            b.str("display_name")?.let { user.displayName = it }
            b.str("image")?.let { user.image = it }
            return ok(user.toJson())
        }
        (r.m("POST", "settings/imageupload") ?: r.m("POST", "store-an-image"))?.let {
            val bytes = Base64.getMimeDecoder().decode(r.json.asJsonObject.str("imageBase64") ?: return fail(400, "no image"))
            val id = "img${state.newId()}"
            // Uploaded images are kept only in memory, under ids such as img5001. They are served
            // back as image/jpeg whatever bytes were sent.
            state.images[id] = bytes
            val url = "${r.base}/stub-images/$id.jpg"
            return ok(obj("success" to true, "url" to url, "image" to url, "images" to obj("original" to url, "large" to url, "standard" to url)))
        }
        r.m("GET", "data-images/{file}")?.let { (file) ->
            return File(data.dir, "images/$file").takeIf { it.isFile }?.let { Reply(200, it.readBytes(), "image/png") } ?: fail(404, "no image")
        }
        r.m("GET", "default-avatar.png")?.let { return Reply(200, defaultAvatar, "image/png") }
        r.m("GET", "stub-images/{id}")?.let { (id) ->
            return state.images[id.substringBefore('.')]?.let { Reply(200, it, "image/jpeg") } ?: fail(404, "no image")
        }
        r.m("POST", "settings/api/v1/delete-account")?.let {
            val user = r.user() ?: r.allHeaderValues.flatMap { it.split(';', '=') }.firstNotNullOfOrNull { state.sessions[it.trim()] }?.let { state.user(it) }
                ?: return fail(401, "not signed in")
            state.deleteUser(user)
            return ok(obj("success" to 1, "email" to user.email))
        }
        r.m("POST", "member-center-api/v1/google-play-sync")?.let {
            val user = r.user() ?: return fail(401, "not signed in")
            // no purchase is ever verified here: the record carries no membership (unpaid)
            val m = obj("id" to "m${state.newId()}", "membershipType" to null, "transactionSourceType" to null, "transactionData" to null,
                "token" to r.json.asJsonObject.str("purchaseToken"), "startDate" to null, "endDate" to null,
                "createdAt" to System.currentTimeMillis().toString(), "updatedAt" to null, "user_id" to user.id)
            state.memberships.add(m)
            return ok(m)
        }

        // ---- bookmarks
        r.m("GET", "bookmarks-api/v1/user/{u}/buzz")?.let { (u) ->
            val ids = state.bookmarks[u].orEmpty()
            if (r.q("format") == "simple") return ok(obj("next" to "", "results" to ids.mapNotNull { it.toIntOrNull() }))
            // Bookmarks come newest first, as the PUT stores them. The next link is rebuilt with
            // format=weaver, and on the last page it is an empty string, not null.
            val page = Shapes.weaverPage(ids.mapNotNull { data.post(it) }.map { Shapes.weaverItem(it) }, r.page(), r.pageSize())
            page.addProperty("next", page.str("next")?.let { "${r.base}/bookmarks-api/v1/user/$u/buzz?format=weaver&page=$it" } ?: "")
            return ok(page)
        }
        r.m("PUT", "bookmarks-api/v1/user/{u}/{type}/{id}")?.let { (u, _, id) ->
            if (data.post(id) == null) return fail(404, "no post $id")
            state.bookmarks.getOrPut(u) { mutableListOf() }.apply { remove(id); add(0, id) }
            return ok(obj("success" to true))
        }
        r.m("DELETE", "bookmarks-api/v1/user/{u}/{type}/{id}")?.let { (u, _, id) ->
            return if (state.bookmarks[u]?.remove(id) == true) ok(obj("success" to true)) else fail(404, "not bookmarked")
        }

        // ---- wishlist
        r.m("GET", "product-api/v1/wishlist")?.let {
            val uid = r.q("user_id")?.toIntOrNull() ?: return fail(400, "user_id missing")
            val items = state.wishlist.filter { it.userId == uid && (r.q("buzz_id") == null || it.product.postId == r.q("buzz_id")) }
            return ok(obj("results" to listOf(obj("id" to uid, "user_id" to uid, "is_public" to false, "name" to null,
                "items" to items.map { wishJson(it) }, "items_count" to items.size, "items_next" to null, "created_at" to 0, "updated_at" to 0))))
        }
        r.m("POST", "product-api/v1/wishlist/item")?.let {
            val user = r.user() ?: return fail(401, "not signed in")
            val added = r.json.asJsonArray.mapNotNull { it.asJsonObject.get("link_id")?.asInt }.mapNotNull { data.product(it) }
                .filter { p -> state.wishlist.none { it.userId == user.id && it.product.linkId == p.linkId } }
                .map { WishItem(state.newId(), user.id, it, (System.currentTimeMillis() / 1000).toInt()).also { w -> state.wishlist.add(0, w) } }
            return ok(added.map { wishJson(it) })
        }
        r.m("DELETE", "product-api/v1/wishlist/item")?.let {
            val user = r.user() ?: return fail(401, "not signed in")
            val ids = r.json.asJsonArray.map { it.asJsonObject.get("id").asInt }.toSet()
            val removed = state.wishlist.removeAll { it.userId == user.id && it.id in ids }
            return if (removed) ok(obj("success" to true)) else fail(404, "no such wishlist item")
        }

        // ---- comments
        r.m("GET", "comments-api/v1/comments")?.let { return commentList(r) }
        r.m("POST", "comments-api/v1/comments")?.let {
            val user = r.user() ?: return fail(401, "not signed in")
            val b = r.json.asJsonObject
            val blurb = b.str("blurb") ?: ""
            if (blurb.isBlank() && b.str("picture_url") == null) return fail(400, "empty comment")
            val contentId = b.str("content_id") ?: return fail(400, "content_id missing")
            val c = Comment(state.newId(), contentId, b.str("content_type") ?: "buzz", user.id, b.get("parent_id")?.asInt ?: 0, blurb,
                b.str("picture_url"), b.get("picture_width")?.asInt, b.get("picture_height")?.asInt, System.currentTimeMillis() / 1000)
            state.comments.add(c)
            return ok(obj("blurb" to c.blurb, "content_id" to contentId.toIntOrNull(), "content_type" to c.contentType, "created_at" to c.createdAt,
                "flag_count" to 0, "id" to c.id, "love_count" to 0, "moderation_state" to "approved", "parent_id" to c.parentId,
                "state" to c.state, "type" to if (c.pictureUrl != null) "image" else "text", "user_id" to user.id,
                "picture_url" to c.pictureUrl, "picture_width" to c.width, "picture_height" to c.height))
        }
        r.m("PATCH", "comments-api/v1/comments/{id}")?.let { (id) ->
            val c = ownComment(r, id) ?: return fail(403, "not your comment")
            r.json.asJsonObject.let { b -> b.str("blurb")?.let { c.blurb = it }; b.str("picture_url")?.let { c.pictureUrl = it } }
            c.edited = System.currentTimeMillis() / 1000
            return ok(commentJson(c))
        }
        r.m("DELETE", "comments-api/v1/comments/{id}")?.let { (id) ->
            val c = ownComment(r, id) ?: return fail(403, "not your comment")
            c.state = "deleted"
            return ok(obj("success" to true))
        }
        r.m("POST", "comments-api/v1/comments/{id}/reactions")?.let { (id) ->
            val user = r.user() ?: return fail(401, "not signed in")
            val c = state.comments.firstOrNull { it.id.toString() == id } ?: return fail(404, "no comment $id")
            when (r.json.asJsonObject.str("reaction")) { "love" -> c.loves.add(user.id); "flag" -> c.flags.add(user.id); else -> return fail(400, "unknown reaction") }
            return ok(obj("success" to true, "comment_id" to c.id, "love_count" to c.loves.size, "flag_count" to c.flags.size))
        }
        r.m("DELETE", "comments-api/v1/comments/{id}/reactions/{reaction}")?.let { (id, reaction) ->
            val user = r.user() ?: return fail(401, "not signed in")
            val c = state.comments.firstOrNull { it.id.toString() == id } ?: return fail(404, "no comment $id")
            (if (reaction == "love") c.loves else c.flags).remove(user.id)
            return ok(obj("success" to true))
        }
        r.m("GET", "comments-api/v1/reactions")?.let {
            val user = r.user() ?: return fail(401, "not signed in")
            val ids = r.query["id"].orEmpty().toSet()
            return ok(obj("results" to state.comments.filter { it.id.toString() in ids }.flatMap { c ->
                listOfNotNull(obj("comment_id" to c.id, "reaction" to "love").takeIf { user.id in c.loves },
                    obj("comment_id" to c.id, "reaction" to "flag").takeIf { user.id in c.flags })
            }))
        }

        // ---- messaging SDK (contacts, events, inbox, in-app messages)
        r.m("POST", "mobile/events")?.let { r.json.asJsonArray.forEach { state.messagingEvents.add(it.asJsonObject) }; return ok(obj("success" to true)) }
        r.m("POST", "mobile/contacts")?.let {
            r.json.asJsonArray.forEach { c -> c.asJsonObject.str("deviceId")?.let { state.contacts[it] = c.asJsonObject } }
            return ok(obj("success" to true))
        }
        r.m("POST", "mobile/contact/logout")?.let {
            r.json.asJsonObject.str("deviceId")?.let { d -> state.contacts[d]?.remove("primaryKey") }
            return ok(obj("success" to true))
        }
        r.m("POST", "mobile/contact/cart")?.let { state.carts.add(r.json); return ok(obj("success" to true)) }
        r.m("GET", "mobile/messages/{key}/{device}")?.let {
            return ok(obj("messages" to data.messages.filter { it.str("_id") !in state.deletedMessages }.map { msg ->
                obj("_id" to msg.str("_id"), "type" to msg.str("type"), "expirationTime" to msg.str("expirationTime"), "sentAt" to msg.str("sentAt"),
                    "url" to "${r.base}/mobile/message/${msg.str("_id")}", "urlExpireAt" to msg.str("urlExpireAt"), "read" to (msg.str("_id") in state.readMessages))
            }))
        }
        r.m("GET", "mobile/message/{id}")?.let { (id) ->
            val msg = data.messages.firstOrNull { it.str("_id") == id && id !in state.deletedMessages } ?: return fail(404, "no message $id")
            return ok(msg.deepCopy().apply { addProperty("read", id in state.readMessages) })
        }
        r.m("DELETE", "mobile/message/{id}")?.let { (id) -> state.deletedMessages.add(id); return ok(obj("success" to true)) }
        r.m("POST", "inbox/read")?.let {
            val b = r.json.asJsonObject
            b.getAsJsonArray("markAsReadIds")?.forEach { state.readMessages.add(it.asString) }
            b.getAsJsonArray("markAsUnReadIds")?.forEach { state.readMessages.remove(it.asString) }
            return ok(obj("success" to true))
        }
        // The timestamps link carries a fixed expiry far in the future, so a client never finds it
        // stale.
        r.m("GET", "mobile/timestamps")?.let { return ok(obj("url" to "${r.base}/mobile/timestamps/file", "urlExpireAt" to "2999-01-01T00:00:00.000Z")) }
        r.m("GET", "mobile/timestamps/file")?.let {
            val last = data.messages.filter { it.str("_id") !in state.deletedMessages }.mapNotNull { it.str("sentAt") }.maxOrNull()
                ?: return Reply(404, obj("message" to obj("errorCode" to "no_timestamps_file", "message" to "no messages")).toString().toByteArray())
            return ok(obj("inApp" to last))
        }

        // ---- identity SDK (envelopes, configuration, geolocation, bloom filters)
        r.m("GET", "identity/v2/envelope")?.let {
            // A request with no non-blank iv still gets 200, with an err entry in place of a
            // value.
            val iv = r.query["iv"].orEmpty().firstOrNull { it.isNotBlank() } ?: return ok(obj("envelopes" to listOf(obj("type" to 19, "source" to "lr", "err" to "no identifier"))))
            return ok(obj("envelopes" to listOf(obj("type" to 19, "source" to "lr", "value" to envelopeFor(iv, r.q("pid"))))))
        }
        r.m("GET", "identity/v2/envelope/refresh")?.let {
            val old = r.query["iv"].orEmpty().firstOrNull { it in state.envelopes } ?: return fail(400, "unknown envelope")
            val id = state.envelopes.remove(old)!!
            return ok(obj("envelopes" to listOf(obj("type" to 19, "source" to "lr", "value" to envelopeFor(id, r.q("pid"))))))
        }
        (r.m("GET", "ats_on_device_selmemex.json") ?: r.m("HEAD", "ats_on_device_selmemex.json"))?.let {
            return data.identityConfig?.let { ok(it) } ?: fail(404, "no configuration")
        }
        if (r.method == "GET" && r.path == "/") return data.geolocation?.let { ok(it) } ?: fail(404, "no geolocation")
        r.m("GET", "get-active-deals/{cfg}")?.let {
            if (r.header("sdk-access-key").isNullOrBlank()) return fail(401, "sdk-access-key missing")
            return ok(data.deals.map { d ->
                val (bits, k) = bloomSize(d)
                obj("dealId" to d.str("dealId"), "dealName" to d.str("dealName"), "marketerName" to d.str("marketerName"), "marketerEmail" to null,
                    "status" to "active", "version" to (d.get("version")?.asInt ?: 1), "inputSize" to d.strings("members").size,
                    "sizeInBytes" to bits / 8, "dateCreated" to START / 1000, "expiryDate" to START / 1000 + 30 * 86400, "hashCount" to k,
                    "salt" to (d.str("salt") ?: ""), "creator" to "stub", "accuracy" to 0.99)
            })
        }
        r.m("GET", "bloom-filter-binary/{name}")?.let { (name) ->
            val d = data.deals.firstOrNull { it.str("dealName") == name } ?: return fail(404, "no deal $name")
            return Reply(200, bloomFilter(d), "application/octet-stream")
        }

        // ---- analytics events (calrolin EventApi "events"; GET gives back what was received)
        r.m("POST", "events")?.let {
            val e = runCatching { JsonParser.parseString(r.body) }.getOrElse { json(r.body) }
            // A body that is not JSON is kept as a JSON string. An array is stored as separate
            // events, so GET events gives back one flat list.
            if (e.isJsonArray) e.asJsonArray.forEach { state.analyticsEvents.add(it) } else state.analyticsEvents.add(e)
            return ok(obj("success" to true))
        }
        r.m("GET", "events")?.let { return ok(state.analyticsEvents) }

        return fail(404, "no route for ${r.method} ${r.path}")
    }

    private fun signedIn(user: User): Reply {
        val token = state.newSession(user)
        return ok(obj("tokens" to obj("user_uuid" to user.uuid, "X-BFAuth-Session" to token), "user" to user.toJson(), "member_center_tokens" to obj()),
            mapOf("Set-Cookie" to "bfauth_session=$token; Path=/"))
    }

    /** An id token (Google/Facebook stand-ins) names an account by its email, or makes one for it. */
    private fun signInByIdToken(token: String): User? {
        val email = runCatching { String(Base64.getUrlDecoder().decode(token.split('.')[1])).let { JsonParser.parseString(it).asJsonObject.str("email") } }
            .getOrNull() ?: token.takeIf { '@' in it } ?: return null
        return state.users.firstOrNull { it.email == email }
            ?: User(state.newId(), email, null, email.substringBefore('@'), null, state.defaultAvatar).also { state.users.add(it) }
    }

    private fun shoppingFeed(r: Req, id: String): Reply? {
        val tag = when {
            id.startsWith("homebuilder-shopping-collections-") -> id.removePrefix("homebuilder-shopping-collections-")
            id.startsWith("shopping-subcategories-") || id.startsWith("shopping-categories-") -> {
                val cid = id.substringAfter("categories-")
                val cats = shopping.getAsJsonArray("categories")?.flatMap { c -> listOf(c) + (c.asJsonObject.getAsJsonArray("children") ?: JsonArray()) }
                val cat = cats?.map { it.asJsonObject }?.firstOrNull { it.str("id") == cid } ?: return fail(404, "no category $cid")
                cat.str("products_tag") ?: cat.str("laser_tag") ?: cid
            }
            else -> return null
        }
        val posts = data.feed(tag)
        val products = data.products.filter { p -> posts.any { it.str("id") == p.postId } }
        // The product row goes only at the head of page 1, and only when the feed's posts hold
        // products. It counts as one item of that page, so page 1 shows one post fewer.
        return r.feedPage(posts, if (products.isEmpty() || r.page() > 1) emptyList() else listOf(Shapes.productPackage("pkg-$tag", products)))
    }

    private fun wishJson(w: WishItem) = obj(
        "id" to w.id, "wishlist_id" to w.userId, "link_id" to w.product.linkId, "buzz_id" to w.product.postId,
        "buzz_uri" to data.post(w.product.postId)?.str("canonical_path"), "sub_buzz_id" to w.product.subBuzzId,
        "affiliate_link" to w.product.link, "product_link" to w.product.link, "subbuzz_link" to w.product.link,
        "buzz_user_name" to data.post(w.product.postId)?.str("username"), "created_at" to w.createdAt, "updated_at" to w.createdAt,
        "product_data" to Shapes.productData(w.product))

    private fun ownComment(r: Req, id: String): Comment? {
        val user = r.user() ?: return null
        return state.comments.firstOrNull { it.id.toString() == id && it.userId == user.id && it.state != "deleted" }
    }

    private fun commentJson(c: Comment, withChildren: Boolean = true): JsonObject {
        val u = state.user(c.userId)
        return obj("id" to c.id, "content_type" to c.contentType, "content_id" to c.contentId, "user_id" to c.userId, "parent_id" to c.parentId,
            "blurb" to c.blurb, "picture_url" to c.pictureUrl, "love_count" to c.loves.size, "flag_count" to c.flags.size, "state" to c.state,
            "moderation_state" to "approved", "type" to if (c.pictureUrl != null) "image" else "text", "created_at" to c.createdAt,
            "edited_at" to c.edited, "next" to null,
            "user" to obj("id" to c.userId, "username" to (u?.username ?: "deleted"), "display_name" to u?.displayName, "image" to u?.image,
                "created_at" to 0, "login_type" to "email"),
            "children" to if (withChildren) live().filter { it.parentId == c.id }.sortedBy { it.id }.map { commentJson(it, false) } else null)
    }

    private fun live() = state.comments.filter { it.state != "deleted" }

    /** Comments of a post (top level, "popular" by loves else newest first), of a user, or replies to a comment; paged by start_id. */
    private fun commentList(r: Req): Reply {
        val list = when {
            r.q("parent_id") != null -> live().filter { it.parentId.toString() == r.q("parent_id") }.sortedBy { it.id }
            r.q("user_id") != null -> live().filter { it.userId.toString() == r.q("user_id") }.sortedByDescending { it.id }
            r.q("content_id") != null -> live().filter { it.contentId == r.q("content_id") && it.parentId == 0 }.let { l ->
                if (r.q("sort") == "popular") l.sortedWith(compareByDescending<Comment> { it.loves.size }.thenByDescending { it.id }) else l.sortedByDescending { it.id }
            }
            else -> return fail(400, "content_id, user_id or parent_id needed")
        }
        // A start_id that is not in the list falls back to the first page rather than failing.
        val from = r.q("start_id")?.takeIf { it.isNotBlank() }?.let { s -> list.indexOfFirst { it.id.toString() == s }.coerceAtLeast(0) } ?: 0
        val page = list.drop(from).take(COMMENT_PAGE)
        val nextStart = list.getOrNull(from + COMMENT_PAGE)?.id?.toString()
        // Example: with 25 comments and start_id at index 10, the page holds items 10 to 19, and
        // next_start_id is the id at index 20.
        val next = nextStart?.let { s -> "${r.base}/comments-api/v1/comments?" + (r.query - "start_id").flatMap { (k, v) -> v.map { "$k=$it" } }.joinToString("&") + "&start_id=$s" }
        return ok(obj("count" to list.size, "next" to next, "next_start_id" to nextStart, "results" to page.map { commentJson(it) }))
    }

    private fun envelopeFor(identifier: String, pid: String?): String {
        // Each envelope hashes the pid, the identifier and a fresh id, so asking twice for one
        // identifier gives two different envelopes. Both are remembered until one is refreshed.
        val env = "Ao" + Base64.getUrlEncoder().withoutPadding().encodeToString(
            MessageDigest.getInstance("SHA-256").digest("$pid:$identifier:${state.newId()}".toByteArray()))
        state.envelopes[env] = identifier
        return env
    }

    companion object {
        const val PAGE_SIZE = 5
        const val COMMENT_PAGE = 10
        private val START = System.currentTimeMillis()

        @JvmStatic @JvmOverloads
        fun start(dataDir: File, port: Int = 0): StubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val server = StubServer(DataFolder(dataDir), http)
            http.createContext("/") { server.serve(it) }
            // Daemon threads do not keep the JVM alive, which is why main joins its own thread to
            // wait forever.
            http.executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-server").apply { isDaemon = true } }
            http.start()
            return server
        }

        /**
         * Bits and hash count as the identity SDK derives them from the answered inputSize and accuracy (0.99):
         * m = (int)(-ln(1 - accuracy) * n / ln(2)^2), rounded up to the next multiple of 8 (a full 8 more when already
         * aligned); k = (int)((bits / n, whole number) * ln 2), at least 1.
         */
        fun bloomSize(deal: JsonObject): Pair<Int, Int> {
            val n = deal.strings("members").size.coerceAtLeast(1)
            val min = (-(ln(1 - 0.99) * n) / (ln(2.0) * ln(2.0))).toInt()
            // Example with one member: min = (int)(4.605 / 0.4805) = 9, bits = 9 + 7 = 16, k =
            // (int)(16 * 0.693) = 11. With two members: min = 19, bits = 24, k = (int)(12 * 0.693)
            // = 8.
            val bits = min + (8 - min % 8)
            return bits to ((bits / n * ln(2.0)).toInt()).coerceAtLeast(1)
        }

        /**
         * The filter file as the SDK tests it: for member m (an md5 string) and j < k, with s = salt + j,
         * h = md5(sha256(m + s) + s), the bytes folded (signed) into an int, bit |h mod bits| is set; bit i is in
         * byte i/8, the most significant bit first.
         */
        fun bloomFilter(deal: JsonObject): ByteArray {
            val (bits, k) = bloomSize(deal)
            val out = ByteArray(bits / 8)
            for (m in deal.strings("members")) for (j in 0 until k) {
                val s = ((deal.str("salt") ?: "") + j).map { it.code.toByte() }.toByteArray()
                val sha = MessageDigest.getInstance("SHA-256").digest(m.map { it.code.toByte() }.toByteArray() + s)
                var h = 0
                for (b in MessageDigest.getInstance("MD5").digest(sha + s)) h = (h shl 8) + b
                // abs keeps the index in 0 until bits, since h % bits is negative for a negative
                // h.
                val i = abs(h % bits)
                out[i / 8] = (out[i / 8].toInt() or (0x80 ushr (i % 8))).toByte()
            }
            return out
        }

        /** Starts the server from the command line: data folder (default stubs/data) and port (default any free one). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(File(args.getOrNull(0) ?: "stubs/data"), args.getOrNull(1)?.toInt() ?: 0)
            println("stub server: ${server.baseUrl} (data: ${server.data.dir.absolutePath}, ${server.data.posts.size} posts)")
            Thread.currentThread().join()
        }
    }
}
