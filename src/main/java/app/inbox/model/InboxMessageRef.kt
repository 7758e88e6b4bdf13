package app.inbox.model

/**
 * One inbox message delete waiting in the local cache (table deleteinboxmessage): the contact's
 * [primaryKey] and the message id ([messageId], the MC_ID column).
 */
class InboxMessageRef(val primaryKey: String, val messageId: String)
