// Stand-in for the app's servers (not part of the app): the quiz hub's rooms and games. Rooms and their members
// come from the data folder's quiz-rooms.json ([{"room_id": 7001, "members": [501, 502]}]); a room is also made
// for a game posted without one. A game posted into a room holds each member's last result for that quiz.
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

class QuizRoom(val id: Long, val members: MutableList<Int>, val createdAt: Long) {
    /** buzz id -> user id -> the user's posted game (the app's GamePost) */
    val games = linkedMapOf<Long, LinkedHashMap<Int, JsonObject>>()
    var updatedAt = createdAt
}

class QuizHubState(data: DataFolder) {
    /**
     * Rooms read from quiz-rooms.json take the load time as their creation time. These rooms, and
     * any rooms and games posted later, live only in memory and are gone when the server stops.
     */
    val rooms: MutableList<QuizRoom> = File(data.dir, "quiz-rooms.json").takeIf { it.isFile }
        ?.let { JsonParser.parseString(it.readText()).asJsonArray }
        ?.map { it.asJsonObject }
        ?.map { QuizRoom(it.get("room_id").asLong, it.getAsJsonArray("members").map { m -> m.asInt }.toMutableList(), System.currentTimeMillis()) }
        .orEmpty().toMutableList()
}

/** The quiz hub's calls; null for any other path. */
fun quizHub(r: Req, state: State): Reply? {
    val hub = state.quizHub
    fun member(id: Int) = state.user(id).let { obj("user_id" to id, "display_name" to (it?.displayName ?: it?.username), "avatar_url" to it?.image) }
    fun time(t: Long) = java.time.Instant.ofEpochMilli(t).toString()

    r.m("GET", "quiz-hub-api/v1/rooms/{room_id}")?.let { (id) ->
        val room = hub.rooms.firstOrNull { it.id.toString() == id } ?: return fail(404, "no room $id")
        return ok(obj("room_id" to room.id, "created_at" to time(room.createdAt), "updated_at" to time(room.updatedAt),
            "creator" to member(room.members.first()), "members" to room.members.map { member(it) },
            "games" to room.games.map { (buzzId, entries) ->
                val first = entries.values.first()
                // game_id is derived here, not stored: buzz 12 in room 7001 gives 12 * 100000 +
                // 7001 = 1207001.
                obj("game_id" to buzzId * 100_000 + room.id, "buzz_id" to buzzId, "title" to first.str("buzz_title"), "type" to first.str("type"),
                    "created_at" to time(room.createdAt), "updated_at" to time(room.updatedAt),
                    "entries" to entries.map { (userId, game) ->
                        game.deepCopy().apply {
                            remove("buzz_id"); remove("buzz_title"); remove("type"); remove("room_id")
                            add("display_name", member(userId).get("display_name")); add("avatar_url", member(userId).get("avatar_url"))
                        }
                    })
            }))
    }
    r.m("GET", "quiz-hub-api/v1/rooms")?.let {
        val user = r.q("user_id")?.toIntOrNull() ?: return fail(400, "user_id missing")
        val rooms = hub.rooms.filter { user in it.members }
        val played = rooms.flatMap { room -> room.games.values.mapNotNull { it[user] } }
        return ok(obj("profile" to member(user).apply {
            addProperty("all_games", played.size)
            addProperty("personality_games", played.count { it.str("type") == "personality" })
            addProperty("trivia_games", played.count { it.str("type") == "standard" })
        }, "rooms" to rooms.map { room ->
            obj("room_id" to room.id, "members" to room.members.map { member(it) }, "pending_games" to room.games.values.count { user !in it },
                "created_at" to time(room.createdAt), "updated_at" to time(room.updatedAt))
        }))
    }
    r.m("GET", "quiz-hub-api/v1/invites")?.let {
        val user = r.q("user_id")?.toIntOrNull() ?: return fail(400, "user_id missing")
        val buzzId = r.q("buzz_id")?.toLongOrNull() ?: return fail(400, "buzz_id missing")
        return ok(obj("rooms" to hub.rooms.filter { user in it.members }.map { room ->
            obj("room_id" to room.id, "members" to room.members.map { member(it) }, "invite_sent" to (buzzId in room.games),
                "created_at" to time(room.createdAt), "updated_at" to time(room.updatedAt))
        }))
    }
    r.m("POST", "quiz-hub-api/v1/games")?.let {
        val game = r.json.asJsonObject
        val user = game.get("user_id")?.asInt?.takeIf { state.user(it) != null } ?: return fail(400, "unknown user_id")
        val buzzId = game.get("buzz_id")?.asLong ?: return fail(400, "buzz_id missing")
        if (game.str("result_id") == null) return fail(400, "result_id missing")
        val now = System.currentTimeMillis()
        // Without room_id, or with a JSON null, the game opens a new room whose only member is the
        // poster; a room_id naming no room is refused with 404 instead.
        val room = game.get("room_id")?.takeUnless { it.isJsonNull }?.asLong?.let { id -> hub.rooms.firstOrNull { it.id == id } ?: return fail(404, "no room $id") }
            ?: QuizRoom(state.newId().toLong(), mutableListOf(user), now).also { hub.rooms += it }
        if (user !in room.members) return fail(403, "not a member of room ${room.id}")
        room.games.getOrPut(buzzId) { LinkedHashMap() }[user] = game
        room.updatedAt = now
        return ok(obj("room_id" to room.id, "link" to "${r.base}/quizhub/room/${room.id}"))
    }
    return null
}
