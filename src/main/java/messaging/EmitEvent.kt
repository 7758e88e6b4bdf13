package messaging

import events.EventRelay

/** Sends [event] to everything that listens on [relay] (a screen's analytics). */
fun emitEvent(relay: EventRelay<Any>, event: Any) = relay.publish(event)
