package events

/** Takes the [EventData] handed to it (home.DispatchRunnable's second kind). */
fun interface EventSink {
    fun dispatch(data: EventData)
}
