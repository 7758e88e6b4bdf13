package sender

import cordial2.CordialService
import filter.EventFilter

/**
 * The configuration's event sender: the events of [filter] are sent through [service] while
 * sending is enabled.
 */
class EventSender(val service: CordialService, val filter: EventFilter) {
    companion object {
        // Whether the SDK sends events at all; the event service is bound only while it is on.
        @JvmField
        var isEnabled: Boolean = true
    }
}
