package recsys

/**
 * The related-content request of an article: the query of android/related-content, naming the
 * post, the placement of the unit and how many posts it takes.
 */
class RecsysRequest(buzzId: String, placement: String, limit: String) :
    HashMap<String, String>(mapOf("buzz_id" to buzzId, "placement" to placement, "limit" to limit))
