package app.payloads

/** An action with its context, unit and item data put on it; [actionValue] names it when set. */
class ParamList(val actionValue: String? = null) : PayloadRegistry()
