package app.overlay

/** What AtsDataStore's overlay handler reports overlay events to and keeps the overlay's URLs in. */
interface OverlayEventSender {
    var lastUrl: String?
    var pendingUrl: String?
    var isOverlayOpen: Boolean

    fun dispatchEvent(name: String, params: HashMap<String, String>)
}
