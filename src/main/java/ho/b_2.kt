package ho

/** A consumer of values (an event handler). */
fun interface b_2<T> {
    fun accept(t: T)
}
