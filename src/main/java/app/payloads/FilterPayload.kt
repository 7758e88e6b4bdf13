package app.payloads

/** A filter chosen; [value] names it. */
class FilterPayload(val value: String) : PayloadRegistry()
