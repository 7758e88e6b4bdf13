package payloads

import app.payloads.PayloadRegistry

/** A tap on a sub-buzz of the article ([channelUrl]: the link it opens, if any), with its page, unit and item data put on it. */
class SubunitClickEvent(val channelUrl: String?) : PayloadRegistry()
