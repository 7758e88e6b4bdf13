package app.payloads

/** An action ([action], e.g. "quick_action", "comments") taken on a piece of content. */
class ContentActionEvent(val action: String) : PayloadRegistry()
