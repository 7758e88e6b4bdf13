package payloads

import app.payloads.PayloadRegistry

/** An event of the screen (an item shown), with its data put on it. */
class ScreenEventPayload : PayloadRegistry()
