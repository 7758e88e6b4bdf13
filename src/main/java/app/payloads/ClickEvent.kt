package app.payloads

/** A tap on an item; [id] and [selected] tell which item and its new state where the tap toggles one. */
class ClickEvent(val id: String? = null, val selected: Boolean = false) : PayloadRegistry()
