package app.payloads

/** A search; [actionValue] is the query. */
class SearchPayload(val actionValue: String) : PayloadRegistry()
