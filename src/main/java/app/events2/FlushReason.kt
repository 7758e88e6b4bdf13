package app.events2

/** Why the messaging SDK sends its cached events now. */
enum class FlushReason {
    /** As many events as the configured batch size are cached. */
    EVENTS_BULK_SIZE_REACHED,

    /** The app closed (CordialEventType.APP_CLOSE). */
    APP_CLOSE,

    /** The flush interval passed since the last batch was sent. */
    SCHEDULED,

    /** The network came back (sync.ReconnectTask). */
    CONNECTION_RESTORED,

    /** A contact was upserted (analytics.ContactEventsFlush). */
    CONTACT_SET
}
