package filter

/** The messaging SDK's event filter: which [type] of items it lists, and the [items]. */
class EventFilter {
    var type: EventFilterType? = null
    var items: List<String> = emptyList()
}
