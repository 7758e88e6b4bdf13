package events

/** Hands [event] to the screen's analytics relay. */
fun publishEvent(relay: EventRelay<Any>, event: Any) = relay.publish(event)
