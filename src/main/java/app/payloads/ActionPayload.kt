package app.payloads

/** A navigation or subscription action taken from a page. */
class ActionPayload(val action: Action) : PayloadRegistry() {
    enum class Action { STARTED, HOME }
}
