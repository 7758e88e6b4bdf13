package observers

import events.EventWrapper

/** A subscriber that hands each event of the stream to [consumer] (the analytics handlers' wrappers). */
fun ConsumerObserver(consumer: (Any?) -> Any?): EventWrapper = EventWrapper(consumer)
