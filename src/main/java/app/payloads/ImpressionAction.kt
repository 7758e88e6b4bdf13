package app.payloads

/** An impression to report; its context, unit and impression data are put on it. */
class ImpressionAction : PayloadRegistry()
