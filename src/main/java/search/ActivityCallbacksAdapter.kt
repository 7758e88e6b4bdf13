package search

/**
 * The commerce search request: sent as the call's query map, with the search text under "q";
 * the mapper reads the text back from [query].
 */
open class ActivityCallbacksAdapter(val query: String) : HashMap<String, String>() {
    init {
        put("q", query)
    }
}
