package ho

/**
 * A mapping step of an event stream (name kept from the minified build): [apply] turns one event
 * into the event passed on, e.g. a cell's click tagged with its position in the feed.
 */
fun interface c_2<T, R> {
    fun apply(t: T): R
}
