package payloads

import app.payloads.PayloadRegistry

/** An impression of an item of the screen, with its data put on it. */
class PixiedustTrackPayload : PayloadRegistry()
