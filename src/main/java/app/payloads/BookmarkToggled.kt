package app.payloads

/** The bookmark of the current post was toggled on ([isAdded]) or off. */
class BookmarkToggled(val isAdded: Boolean) : PayloadRegistry()
