package analytics

/** Told by the SDK's contact flow when a contact upsert went through. */
interface AnalyticsTracker {
    fun onContactUpserted()
}
