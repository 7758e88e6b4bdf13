package payloads

import app.payloads.PayloadRegistry

/** A screen's view, with the page, unit and item data put on it. */
class ScreenViewPayload : PayloadRegistry()
