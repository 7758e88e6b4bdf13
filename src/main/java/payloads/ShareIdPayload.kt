package payloads

import app.payloads.PayloadRegistry

/** A share (or clear) button tapped, by the id of what it acts on, with its data put on it. */
class ShareIdPayload(val id: String) : PayloadRegistry()
