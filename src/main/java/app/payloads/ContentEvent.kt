package app.payloads

/** A piece of content (a game's start button, ...) was shown; its context, unit and items are put on it. */
class ContentEvent : PayloadRegistry()
