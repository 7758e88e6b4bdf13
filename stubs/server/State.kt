// Stand-in for the app's servers (not part of the app): what the app has sent to the replacement server
// and gets back later (accounts and sessions, sign-in codes, bookmarks, wishlists, comments and their
// reactions, poll votes, quiz rooms and games, analytics events, messaging contacts/events/read marks,
// identity envelopes).
package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID

class User(val id: Int, var email: String, var password: String?, var username: String, var displayName: String?, var image: String?) {
    val uuid: String = UUID.nameUUIDFromBytes("user-$id".toByteArray()).toString()
    fun toJson() = obj(
        "id" to id.toString(), "active" to true, "apple_uid" to "", "display_name" to displayName, "email" to email,
        "facebook_uid" to null, "googleplus_uid" to null, "image" to image, "last_active" to "", "locked" to 0,
        "roles" to emptyList<String>(), "type" to "user", "username" to username, "validated" to true, "date_created" to "",
    )
}

class Comment(val id: Int, val contentId: String, val contentType: String, val userId: Int, val parentId: Int, var blurb: String,
              var pictureUrl: String?, val width: Int?, val height: Int?, val createdAt: Long) {
    var state = "published"
    var edited: Long? = null
    val loves = mutableSetOf<Int>()
    val flags = mutableSetOf<Int>()
}

class WishItem(val id: Int, val userId: Int, val product: Product, val createdAt: Int)

/** [defaultAvatar]: the image of a user who never set one. */
class State(data: DataFolder, val defaultAvatar: String) {
    val users = data.users.mapIndexed { i, u ->
        User(u.get("id")?.asInt ?: (1001 + i), u.str("email") ?: "user$i@example.com", u.str("password"),
            u.str("username") ?: "user$i", u.str("display_name"), u.str("image") ?: defaultAvatar)
    }.toMutableList()
    val sessions = mutableMapOf<String, Int>()                  // session token -> user id
    val codes = mutableMapOf<String, Pair<String, Int>>()      // sign-in code -> (code_challenge, user id)
    val bookmarks = mutableMapOf<String, MutableList<String>>() // user id -> content ids, newest first
    val wishlist = mutableListOf<WishItem>()
    val comments = mutableListOf<Comment>()
    val analyticsEvents = mutableListOf<JsonElement>()
    val messagingEvents = mutableListOf<JsonObject>()
    val contacts = mutableMapOf<String, JsonObject>()           // device id -> last contact upsert
    val carts = mutableListOf<JsonElement>()
    val readMessages = mutableSetOf<String>()
    val deletedMessages = mutableSetOf<String>()
    val envelopes = mutableMapOf<String, String>()              // envelope -> hashed identifier it stands for
    val images = mutableMapOf<String, ByteArray>()
    val polls = mutableMapOf<String, MutableMap<String, Int>>() // poll id -> answer id -> votes
    val memberships = mutableListOf<JsonObject>()
    val quizHub = QuizHubState(data)
    var nextId = 5000

    fun newId() = ++nextId
    fun user(id: Int?) = users.firstOrNull { it.id == id }

    fun newSession(user: User): String = UUID.randomUUID().toString().also { sessions[it] = user.id }

    fun issueCode(challenge: String, user: User): String = UUID.randomUUID().toString().replace("-", "").also { codes[it] = challenge to user.id }

    /** PKCE S256: the code is good once, and only with the verifier whose hash is the challenge it was issued for. */
    fun redeemCode(code: String, verifier: String): User? {
        val (challenge, userId) = codes.remove(code) ?: return null
        val hash = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.ISO_8859_1)))
        return if (hash == challenge || verifier == challenge) user(userId) else null
    }

    fun deleteUser(user: User) {
        users.remove(user)
        sessions.values.removeAll { it == user.id }
        bookmarks.remove(user.id.toString())
        wishlist.removeAll { it.userId == user.id }
        comments.filter { it.userId == user.id }.forEach { it.state = "deleted" }
    }
}
