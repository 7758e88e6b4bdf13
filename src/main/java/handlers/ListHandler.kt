package handlers

/** What a [events.DispatchListSuspendLambda] hands its list of items to when it runs. */
fun interface ListHandler {
    fun invoke(items: ArrayList<*>)
}
