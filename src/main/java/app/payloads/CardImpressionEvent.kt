package app.payloads

/** A card of a feed cell ([cellId]) was seen ([impressed]). */
class CardImpressionEvent(val cellId: String, val impressed: Boolean = false) : PayloadRegistry()
