package app.search

/** The query parameters of a search request (sent as the call's query map). */
class QueryParams : HashMap<String, String>()
