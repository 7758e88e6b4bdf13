package events

/** An [EventRelay] that a screen owns and publishes its own events to. */
class EventSubject<T> : EventRelay<T>()
