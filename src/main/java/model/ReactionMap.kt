package model

/** The signed-in user's reactions, comment id -> reaction ("love" or "flag"). */
class ReactionMap {
    val reactions: MutableMap<String, String> = mutableMapOf()
}
