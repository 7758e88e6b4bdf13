package app.payloads

/** A tap that navigates to content; [name] names the target. */
class ContentPayload(val name: String) : PayloadRegistry()
