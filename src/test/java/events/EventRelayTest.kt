package events

import org.junit.Assert.assertEquals
import org.junit.Test

class EventRelayTest {

    /**
     * What a screen's trackers rely on: events published to the relay reach each subscriber of
     * their type, in order, until the owner's subscriber ends the subscriptions.
     */
    @Test
    fun deliversByTypeUntilUnsubscribed() {
        val relay = EventRelay<Any>()
        val owner = EventSubscriber()
        val emitter = EventEmitter<Any>(relay, { owner.onEvent(it) }, Runnable { })
        val strings = mutableListOf<String>()
        val all = mutableListOf<Any?>()
        emitter.ofType(String::class.java).subscribe { strings.add(it) }
        relay.subscribe(EventWrapper { all.add(it) })

        relay.publish("a")
        relay.publish(1)
        relay.publish("b")
        owner.unsubscribe()
        relay.publish("c")

        assertEquals(listOf("a", "b"), strings)
        assertEquals(listOf<Any?>("a", 1, "b", "c"), all)
    }
}
