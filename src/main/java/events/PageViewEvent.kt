package events

import app.payloads.PayloadRegistry

/** A page view; the page it shows ([app.analytics4.ContextPageInfo]) is put on it. */
class PageViewEvent : PayloadRegistry()
