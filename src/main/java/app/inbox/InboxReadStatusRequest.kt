package app.inbox

/**
 * One inbox read status update: the ids of the messages to mark read and to mark unread (null
 * leaves a list out of the request). After a 422 the rejected entries are dropped from the lists
 * and the rest is sent again.
 */
class InboxReadStatusRequest(
    var markAsReadIds: List<String>?,
    var markAsUnReadIds: List<String>?
)
