package app.inappmodel

/** How the in-app message screen lays out its card: a card sized to its content, or the whole screen. */
enum class DisplayType {
    MODAL,
    FULLSCREEN,
}
