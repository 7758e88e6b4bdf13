package app.payloads

/** A navigation, sign-in or subscription action taken from a page (in this order: the analytics listener branches on it). */
class ActionPayload(val action: Action) : PayloadRegistry() {
    enum class Action { STARTED, AUTH, HOME }
}
