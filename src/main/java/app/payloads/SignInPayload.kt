package app.payloads

/** A sign-in action; [value] names it. */
class SignInPayload(val value: String) : PayloadRegistry()
