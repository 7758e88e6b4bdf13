package app.payloads

/** A post was bookmarked ([added]) or its bookmark removed. */
class BookmarkPayload(val added: Boolean) : PayloadRegistry()
