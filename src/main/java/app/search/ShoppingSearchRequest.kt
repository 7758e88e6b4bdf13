package app.search

import search.ActivityCallbacksAdapter

/**
 * A commerce search request: the text, the edition's country and locale, a page of [size] results
 * from [from], and the retailers searched; sent as the call's query map.
 */
class ShoppingSearchRequest(
    query: String,
    country: String,
    locale: String,
    size: Int,
    from: Int,
    retailers: List<String>,
) : ActivityCallbacksAdapter(query) {
    init {
        put("country", country)
        put("locale", locale)
        put("size", size.toString())
        put("from", from.toString())
        put("retailers", retailers.joinToString(","))
    }
}
