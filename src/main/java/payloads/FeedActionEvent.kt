package payloads

import app.payloads.PayloadRegistry

/** An action taken on a feed (its [name]), with the page, unit and item data put on it. */
class FeedActionEvent(val name: String) : PayloadRegistry()
