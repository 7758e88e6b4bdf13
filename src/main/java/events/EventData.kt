package events

/** The data of an event that an [EventSink] takes. */
open class EventData
