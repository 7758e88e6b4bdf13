package analytics2

/**
 * What a failed read or write of the viewed-posts database reports ([data] is the error text),
 * carried on a [app.payloads.ViewedDatabasePayload].
 */
class ViewedDatabaseData(val data: String?)
