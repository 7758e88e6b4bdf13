package calrolin

import app.payloads.PayloadRegistry

/** Sent each time a feed becomes visible, before its page view; its page data is put on it. */
class FeedPageViewEvent : PayloadRegistry()
