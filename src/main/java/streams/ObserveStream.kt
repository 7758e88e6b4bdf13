package streams

import events.EventRelay
import events.EventWrapper

/** Hands every event of [stream] to [handler] from now on. */
fun observeStream(stream: EventRelay<Any>, handler: (Any) -> Unit): EventWrapper =
    stream.subscribe(EventWrapper { it?.let(handler) })
