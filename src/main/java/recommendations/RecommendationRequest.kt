package recommendations

/** The query of a recommendations request: the post ids, comma-joined, to fetch in one call. */
class RecommendationRequest(ids: String) : HashMap<String, String>() {
    init {
        put("ids", ids)
    }
}
