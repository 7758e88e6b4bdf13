package events

/** Merges the event streams [add]ed to it into one [subject], the stream a screen's trackers read. */
class EventAggregator<T> {
    val subject = EventSubject<T>()

    fun add(source: EventObservable<T>) {
        source.subscribe { event: T -> subject.publish(event) }
    }
}
