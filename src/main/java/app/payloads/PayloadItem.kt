package app.payloads

/** A tap on a link ([url]) of a feed item. */
class PayloadItem(val url: String, val external: Boolean) : PayloadRegistry()
