package app.payloads

/**
 * The parts of one user action that analytics reports (page context, unit, item, subunit), added
 * one by one (add); [actionValue] is the action's value, empty unless the sender sets one.
 */
class ParamList : PayloadRegistry() {
    var actionValue: String = ""
}
