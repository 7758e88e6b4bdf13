package app.payloads

/** A feed (or tab) was selected; [actionValue] names it. */
class FeedViewEvent(val actionValue: String) : PayloadRegistry()
