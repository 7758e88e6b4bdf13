package app.tabs

/** The result list a search shows, by the id its arguments carry (metaFeedId). */
enum class FeedType(val id: Int) {
    POSTS(0),
    SHOPPING(1);

    companion object {
        /** The type with [id], or null for an id no type has. */
        @JvmStatic
        fun fromId(id: Int): FeedType? = values().firstOrNull { it.id == id }
    }
}
