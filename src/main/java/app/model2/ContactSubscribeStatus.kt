package app.model2

/** A contact's subscribe status, cached with a contact request and sent as its "subscribeStatus". */
enum class ContactSubscribeStatus(val value: String) {
    SUBSCRIBED("subscribed"),
    UNSUBSCRIBED("unsubscribed")
}
