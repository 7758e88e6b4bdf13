package analytics

import app.events2.FlushReason
import cordial2.CordialService

/** The SDK's tracker given to its contact module: once a contact is upserted, the events cached meanwhile are sent. */
class ContactEventsFlush : AnalyticsTracker {
    override fun onContactUpserted() {
        CordialService.instance?.injection?.sessionTracker()?.sdk?.flushEvents(FlushReason.CONTACT_SET)
    }
}
