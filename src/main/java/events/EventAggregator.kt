package events

/** Merges the event streams [add]ed to it into one [subject], the stream a screen's trackers read. */
class EventAggregator<T> {
    val subject = EventSubject<T>()

    /** [source] may be a Java cell's untyped relay; its events are published as [T]. */
    fun add(source: EventObservable<out T?>) {
        @Suppress("UNCHECKED_CAST")
        source.subscribe { event -> subject.publish(event as T) }
    }
}
