package filter

/** What an [EventFilter]'s items name; ACTIVITIES: activity class names. */
enum class EventFilterType {
    ACTIVITIES
}
