package calrolin

import app.payloads.PayloadRegistry

/** A cell event that carries the cell's [position] in the feed. */
class ItemPositionEvent(val position: Int) : PayloadRegistry()
